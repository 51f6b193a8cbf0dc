/*
 * Calls DetailRows.detailRow again with the color, modifier, text style, background and bit fields
 * captured at construction, plus the composer from the first invoke argument. The second argument
 * is ignored.
 */
package app.expense.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ForwardedCallLambda implements Function2 {
    public final long color;
    public final E0.o_2 modifier;
    public final androidx.compose.ui.text.TextStyle textStyle;
    public final long background;
    public final int changedBits;
    public final int flags;
    public final int defaultBits;

    public ForwardedCallLambda(long color, E0.o_2 modifier, androidx.compose.ui.text.TextStyle textStyle, long background, int i, int i2, int i3) {
        this.color = color;
        this.modifier = modifier;
        this.textStyle = textStyle;
        this.background = background;
        this.changedBits = i;
        this.flags = i2;
        this.defaultBits = i3;
    }

    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // changedBits goes in before the composer and flags after it; flags has its lowest bit set
        // through s0.d_2.V, so e.g. 4 becomes 5.
        DetailRows.detailRow(this.color, this.modifier, this.textStyle, this.background, this.changedBits, composer, s0.d_2.V(this.flags | 1), this.defaultBits);
        return Unit.INSTANCE;
    }
}
