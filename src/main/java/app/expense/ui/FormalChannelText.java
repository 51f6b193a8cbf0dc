/*
 * Draws the fixed label "正式渠道" in the color given to the constructor. It uses the same modifier
 * values (10, 4), style field n and trailing 48/65528 as DetailTextContent kind 0.
 */
package app.expense.ui;

import androidx.compose.ui.text.TextStyle;

public final class FormalChannelText implements j4.e_2 {
    /**
     * Passed unchanged as the color argument each time the label is drawn.
     */
    public final long textColor;

    public FormalChannelText(long j) {
        this.textColor = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // Skip when nothing changed and the composer allows skipping.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.y()) {
            composer.M();
        } else {
            E0.o_2 modifier = androidx.compose.foundation.layout.b_2.i(E0.l_2.a, 10, 4);
            TextStyle textStyle = ((p0.A2_2) composer.k(p0.B2_2.a)).n;
            p0.y2_2.b("正式渠道", modifier, this.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 48, 0, 65528);
        }
        return V3.n_2.a;
    }
}
