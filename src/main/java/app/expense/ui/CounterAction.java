/*
 * Updates two state holders in a pattern chosen by kind. Kind 0 sets the first to false and the
 * second to true. Kinds 1 and 2 set the first to null and the second to true. Kind 3 toggles a
 * Boolean and forwards it. Any other kind counts calls in the first holder and sets the second to
 * true once the count reaches 5.
 */
package app.expense.ui;

public final class CounterAction implements j4.a_2 {
    public final int kind;
    public final s0.U_2 onDismiss;
    public final s0.U_2 onSecure;

    public CounterAction(s0.U_2 mutableState, s0.U_2 mutableState2, int kind) {
        this.kind = kind;
        this.onDismiss = mutableState;
        this.onSecure = mutableState2;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = V3.n_2.a;
        s0.U_2 mutableState2 = this.onSecure;
        s0.U_2 mutableState3 = this.onDismiss;
        switch (this.kind) {
            case 0:
                mutableState3.setValue(Boolean.FALSE);
                mutableState2.setValue(Boolean.TRUE);
                return unit;
            case 1:
                mutableState3.setValue(null);
                mutableState2.setValue(Boolean.TRUE);
                return unit;
            case 2:
                mutableState3.setValue(null);
                mutableState2.setValue(Boolean.TRUE);
                return unit;
            case 3: {
                // Flip the flag and pass it on to the held control, if any
                mutableState3.setValue(Boolean.valueOf(!((Boolean) mutableState3.getValue()).booleanValue()));
                // For kind 3 the second holder must hold an x.k_2 or null rather than a Boolean,
                // or this cast throws.
                x.k_2 toggleHolder = (x.k_2) mutableState2.getValue();
                if (toggleHolder != null) {
                    z.v toggleState = toggleHolder.a();
                    if (toggleState != null) {
                        // Passes the value read back after the toggle, so a holder that was false
                        // sends true.
                        toggleState.j(((Boolean) mutableState3.getValue()).booleanValue());
                    }
                }
                return unit;
            }
            default:
                // Requires the first holder to already hold a Number. Starting from 3, one call
                // stores 4 and leaves the second holder alone. The next call stores 5 and sets it
                // true, and every later call sets it true again.
                mutableState3.setValue(Integer.valueOf(((Number) mutableState3.getValue()).intValue() + 1));
                if (((Number) mutableState3.getValue()).intValue() >= 5) {
                    mutableState2.setValue(Boolean.TRUE);
                }
                return unit;
        }
    }
}
