/*
 * Two-argument composable body that renders ExpenseForms.actionButton with the stored label,
 * enabled flag, description, action text and click action, passing on the composer it receives.
 */
package app.expense.ui;

import app.expense.ExpenseForms;

public final class ContentSectionLambda implements j4.e_2 {
    public final String label;
    public final boolean enabled;
    public final String description;
    public final String actionText;
    public final j4.a_2 onClick;
    public final int changed;
    public final int defaults;

    public ContentSectionLambda(String str, boolean z7, String str2, String str3, j4.a_2 onClick, int i4, int i5) {
        this.label = str;
        this.enabled = z7;
        this.description = str2;
        this.actionText = str3;
        this.onClick = onClick;
        this.changed = i4;
        this.defaults = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // The lowest bit of the stored changed flags is set before d_2.V, while defaults passes
        // through unchanged. The second argument is never read.
        int flags = s0.d_2.V(this.changed | 1);
        ExpenseForms.actionButton(this.label, this.enabled, this.description, this.actionText, this.onClick, composer, flags, this.defaults);
        return V3.n_2.a;
    }
}
