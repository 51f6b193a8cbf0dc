/*
 * Two-argument composable body that renders a labelled option list. Kind 0 uses
 * ExpenseForms.selectField, kind 1 uses ClaimForms.claimSelectField and any other kind uses
 * ClaimForms.claimOptionField. Each call takes the flags first, then onSelect, the label, the
 * selected value, the options and the composer.
 */
package app.expense.ui;

import app.expense.ClaimForms;
import app.expense.ExpenseForms;
import java.util.List;

public final class SelectionListLambda implements j4.e_2 {

    public final int kind;

    public final String label;

    public final String selectedValue;

    public final List options;

    public final j4.c_2 onSelect;

    public final int changed;

    /**
     * Takes the selected value before the list, and kind from the last argument.
     */
    public SelectionListLambda(String str, String str2, List list, j4.c_2 onSelect, int i4, int i5) {
        this.kind = i5;
        this.label = str;
        this.selectedValue = str2;
        this.options = list;
        this.onSelect = onSelect;
        this.changed = i4;
    }

    /**
     * Sets kind to 1 and takes the list before the selected value. Both constructors fill the same
     * fields despite their different argument order, so callers must match the overload they use.
     */
    public SelectionListLambda(String str, List list, String str2, j4.c_2 onSelect, int i4) {
        this.kind = 1;
        this.label = str;
        this.options = list;
        this.selectedValue = str2;
        this.onSelect = onSelect;
        this.changed = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                // Every branch sets bit 0 of changed before d_2.V and ignores the value of the
                // second argument apart from unboxing it.
                int flags = s0.d_2.V(this.changed | 1);
                ExpenseForms.selectField(flags, this.onSelect, this.label, this.selectedValue, this.options, composer);
                return V3.n_2.a;
            }
            case 1: {
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int flags = s0.d_2.V(this.changed | 1);
                ClaimForms.claimSelectField(flags, this.onSelect, this.label, this.selectedValue, this.options, composer2);
                return V3.n_2.a;
            }
            default: {
                s0.o_2 composer3 = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int flags = s0.d_2.V(this.changed | 1);
                ClaimForms.claimOptionField(flags, this.onSelect, this.label, this.selectedValue, this.options, composer3);
                return V3.n_2.a;
            }
        }
    }
}
