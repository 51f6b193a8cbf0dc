/*
 * Holds the arguments for one of two form calls and replays them when invoked with a composer and
 * an int. Kind 0 is set by the String-payload constructor and forwards to
 * ExpenseScreens.showExpenseForm. Kind 1 is set by the List constructor and forwards to
 * AuthFormUtils.showAuthForm. The two constructors take the callbacks in different parameter
 * orders, so each field is passed by position to the call its kind selects. Each invoke ORs 1 into
 * the stored changedFlags and passes s0.d_2.V of that result on.
 */
package app.expense.ui;

import app.expense.ExpenseScreens;
import java.util.List;

public final class ButtonContent implements j4.e_2 {
    public final int kind;
    public final String text;
    public final Object payload;
    public final boolean enabled;
    public final j4.c_2 onClick;
    public final j4.a_2 onDismiss;
    /**
     * Typed as the wider V3.c_2 because kind 0 stores a j4.a_2 here and kind 1 stores a j4.e_2;
     * invoke casts it back to the type for its branch, so kind and stored type must agree or the
     * cast throws ClassCastException.
     */
    public final V3.c_2 onSecondary;
    public final j4.c_2 onAction;
    public final int changedFlags;

    public ButtonContent(String text, String payload, boolean enabled, j4.c_2 onClick, j4.a_2 onDismiss, j4.a_2 onSecondary, j4.c_2 onAction, int changedFlags) {
        this.kind = 0;
        this.text = text;
        this.payload = payload;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onSecondary = onSecondary;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    public ButtonContent(String text, List list, boolean enabled, j4.a_2 onDismiss, j4.e_2 onSecondary, j4.c_2 onClick, j4.c_2 onAction, int changedFlags) {
        this.kind = 1;
        this.text = text;
        this.payload = list;
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.onSecondary = onSecondary;
        this.onClick = onClick;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                // The second argument is only cast to Integer, which throws if it is anything
                // else, and its value is never used; the flags come from changedFlags with bit 1
                // set, so a stored 4 becomes 5 before it is passed to V.
                int updateChangedFlags = s0.d_2.V(this.changedFlags | 1);
                ExpenseScreens.showExpenseForm(this.text, (String) this.payload, this.enabled, this.onClick, this.onDismiss, (j4.a_2) this.onSecondary, this.onAction, composer, updateChangedFlags);
                return V3.n_2.a;
            }
            default: {
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = s0.d_2.V(this.changedFlags | 1);
                AuthFormUtils.showAuthForm(this.text, (List) this.payload, this.enabled, this.onDismiss, (j4.e_2) this.onSecondary, this.onClick, this.onAction, composer2, updateChangedFlags2);
                return V3.n_2.a;
            }
        }
    }
}
