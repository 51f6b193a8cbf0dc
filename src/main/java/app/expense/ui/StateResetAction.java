/*
 * One callback type for many fixed writes to a single state holder. kind picks the constant:
 * "RETURNED", "REJECTED", Boolean.FALSE, Boolean.TRUE, null or "". invoke stores it and returns
 * V3.n_2.a. Nothing checks that the value fits the holder; kind alone decides whether a string, a
 * Boolean or null is written.
 */
package app.expense.ui;

import app.expense.ExpenseForms;


public final class StateResetAction implements j4.a_2 {
    // Selects which value is written into the state.
    public final int kind;
    public final s0.U_2 state;

    public StateResetAction(s0.U_2 state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 are the only ones that write these fixed uppercase strings.
                this.state.setValue("RETURNED");
                return V3.n_2.a;
            case 1:
                this.state.setValue("REJECTED");
                return V3.n_2.a;
            case 2:
                // Kinds 2, 6, 11 to 19, 21, 27 and 28 all store Boolean.FALSE directly, so any of
                // them has the same effect.
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 3:
                // Kind 3 is the only one that writes null.
                this.state.setValue(null);
                return V3.n_2.a;
            case 4:
                // Kinds 4 and 9 both write the empty string.
                this.state.setValue("");
                return V3.n_2.a;
            case 5:
                // Kinds 5, 7, 8, 10 and 23 to 26 all store Boolean.TRUE directly.
                this.state.setValue(Boolean.TRUE);
                return V3.n_2.a;
            case 6:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 7:
                this.state.setValue(Boolean.TRUE);
                return V3.n_2.a;
            case 8:
                this.state.setValue(Boolean.TRUE);
                return V3.n_2.a;
            case 9:
                this.state.setValue("");
                return V3.n_2.a;
            case 10:
                this.state.setValue(Boolean.TRUE);
                return V3.n_2.a;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 12:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 13:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 14:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 15:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 16:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 17:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 18:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 19:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 20:
                // Kinds 20 and 22 and the default write through ExpenseForms.setBoolean instead of
                // setValue. The holder must therefore also be an androidx MutableState, or this
                // cast throws.
                ExpenseForms.setBoolean((androidx.compose.runtime.MutableState) this.state, false);
                return V3.n_2.a;
            case 21:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 22:
                ExpenseForms.setBoolean((androidx.compose.runtime.MutableState) this.state, true);
                return V3.n_2.a;
            case 23:
                this.state.setValue(Boolean.TRUE);
                return V3.n_2.a;
            case 24:
                this.state.setValue(Boolean.TRUE);
                return V3.n_2.a;
            case 25:
                this.state.setValue(Boolean.TRUE);
                return V3.n_2.a;
            case 26:
                this.state.setValue(Boolean.TRUE);
                return V3.n_2.a;
            case 27:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            case 28:
                this.state.setValue(Boolean.FALSE);
                return V3.n_2.a;
            default:
                // Any kind above 28 or below 0 lands here and writes false through
                // ExpenseForms.setBoolean.
                ExpenseForms.setBoolean((androidx.compose.runtime.MutableState) this.state, false);
                return V3.n_2.a;
        }
    }
}
