/*
 * Clears focus and hides the keyboard before running a follow-up action. invoke passes
 * focusManager to J0.h.a, calls a() on the keyboard controller when it is not null, and then
 * invokes action. Both kind branches run the same steps.
 */
package app.expense.ui;

public final class DismissAction implements j4.a_2 {
    public final int kind;
    public final J0.h focusManager;
    public final e1.S0_2 keyboardController;
    public final j4.a_2 action;

    public DismissAction(J0.h focusManager, e1.S0_2 keyboardController, j4.a_2 action, int kind) {
        this.kind = kind;
        this.focusManager = focusManager;
        this.keyboardController = keyboardController;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                J0.h.a(this.focusManager);
                e1.S0_2 controller = this.keyboardController;
                // The controller is cast to e1.r0_2 before a() is called, so a non-null controller
                // of another type throws ClassCastException.
                if (controller != null) {
                    ((e1.r0_2) controller).a();
                }
                // Runs after the focus and keyboard steps even when the controller is null.
                action.invoke();
                return V3.n_2.a;
            }
            default: {
                J0.h.a(this.focusManager);
                e1.S0_2 controller2 = this.keyboardController;
                if (controller2 != null) {
                    ((e1.r0_2) controller2).a();
                }
                action.invoke();
                return V3.n_2.a;
            }
        }
    }
}
