/*
 * Draws one form row when invoked: kind 0 calls Normalizer.inputRow and every other kind calls
 * Normalizer.choiceRow, each with the stored label, hint, action and flags. The second invoke
 * argument is ignored.
 */
package app.expense.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExpenseComposableLambda implements Function2 {
    public final int kind;
    public final String label;
    public final String hint;
    public final j4.c_2 action;
    public final int flags;

    /**
     * The fourth argument becomes flags and the fifth becomes kind, so swapping them changes which
     * row is drawn.
     */
    public ExpenseComposableLambda(String str, String str2, j4.c_2 action, int i, int i2) {
        this.kind = i2;
        this.label = str;
        this.hint = str2;
        this.action = action;
        this.flags = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return showInputRow((s0.o_2) obj);
            default:
                return showChoiceRow((s0.o_2) obj);
        }

    }

    private Object showInputRow(s0.o_2 composer) {
        // flags has its lowest bit set before it goes through s0.d_2.V; e.g. 6 becomes 7 and 7
        // stays 7.
        Normalizer.inputRow(this.label, this.hint, this.action, composer, s0.d_2.V(this.flags | 1));
        return Unit.INSTANCE;
    }

    private Object showChoiceRow(s0.o_2 composer) {
        Normalizer.choiceRow(this.label, this.hint, this.action, composer, s0.d_2.V(this.flags | 1));
        return Unit.INSTANCE;
    }
}
