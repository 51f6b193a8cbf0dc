/*
 * Two-argument composable body that renders ExpenseForms.inputField with the stored value, label,
 * enabled flag and onClick callback.
 */
package app.expense.ui;

import app.expense.ExpenseForms;

public final class LabeledFieldLambda implements j4.e_2 {

    public final String $value;

    public final String $label;

    public final boolean $enabled;

    public final j4.c_2 $onClick;

    public final int $$changed;

    public final int $$default;

    public LabeledFieldLambda(String str, String str2, boolean z7, j4.c_2 onClick, int i4, int i5) {
        this.$value = str;
        this.$label = str2;
        this.$enabled = z7;
        this.$onClick = onClick;
        this.$$changed = i4;
        this.$$default = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        // The lowest bit of the stored changed flags is set before d_2.V, while the defaults mask
        // passes through unchanged.
        int changedFlags = s0.d_2.V(this.$$changed | 1);
        j4.c_2 onClick = this.$onClick;
        int defaults = this.$$default;
        ExpenseForms.inputField(this.$value, this.$label, this.$enabled, onClick, composer, changedFlags, defaults);
        return V3.n_2.a;
    }
}
