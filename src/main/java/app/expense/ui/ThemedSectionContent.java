/*
 * Two-argument composable body that wraps a FormLayoutContent in a call to Z.c_2.a.
 * FormLayoutContent is built from the stored selected flag, accent color, icon, title, subtitle
 * and detail. The modifier comes from E0.l_2.a through c_2.b with 1.0f and then b_2.h with 16.
 */
package app.expense.ui;

import androidx.compose.foundation.layout.b_2;
import androidx.compose.foundation.layout.c_2;

public final class ThemedSectionContent implements j4.e_2 {

    public final boolean selected;

    public final long accentColor;

    public final androidx.compose.ui.graphics.vector.ImageVector style;

    public final String title;

    public final String subtitle;

    public final String detail;

    public ThemedSectionContent(boolean z7, long j4, androidx.compose.ui.graphics.vector.ImageVector style, String str, String str2, String str3) {
        this.selected = z7;
        this.accentColor = j4;
        this.style = style;
        this.title = str;
        this.subtitle = str2;
        this.detail = str3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // When the low two bits of the second argument equal 2 and composer.y() is true, only
        // composer.M() runs and nothing is built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
            composer.M();
        } else {
            E0.o_2 modifier = b_2.h(c_2.b(E0.l_2.a, 1.0f), 16);
            // A new FormLayoutContent is created on every pass through this branch, so it always
            // reflects the current field values.
            Z.c_2.a(modifier, null, false, A0.i_2.b(2095042909, new FormLayoutContent(this.selected, this.accentColor, this.style, this.title, this.subtitle, this.detail), composer), composer, 3078);
        }
        return V3.n_2.a;
    }
}
