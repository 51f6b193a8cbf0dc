/*
 * Draws the icon in painter when invoked. Kind 0 calls p0.g0_2.a with no modifier and color 0L,
 * while any other kind first builds a modifier with c_2.h(E0.l_2.a, 20) and reads a color from
 * composer.k(p0.N_2.a). Kind 1 and the default case run identical code.
 */
package app.expense.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionContentLambda implements Function2 {
    public final int kind;
    public final androidx.compose.ui.graphics.vector.ImageVector painter;

    public SectionContentLambda(androidx.compose.ui.graphics.vector.ImageVector icon, int i) {
        this.kind = i;
        this.painter = icon;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return drawIcon((s0.o_2) obj, ((Number) obj2).intValue());
            case 1:
                return drawSizedIcon((s0.o_2) obj, ((Number) obj2).intValue());
            default:
                return drawSizedIconDefault((s0.o_2) obj, ((Number) obj2).intValue());
        }

    }

    private Object drawIcon(s0.o_2 composer, int i) {
        // When the low two bits of the int equal 2 and composer.y() returns true, only
        // composer.M() runs and p0.g0_2.a is not called.
        if ((i & 3) == 2 && composer.y()) {
            composer.M();
        } else {
            p0.g0_2.a(this.painter, null, null, 0L, composer, 48, 12);
        }
        return Unit.INSTANCE;
    }

    private Object drawSizedIcon(s0.o_2 composer, int k) {
        if ((k & 3) == 2 && composer.y()) {
            composer.M();
        } else {
            E0.o_2 modifier = androidx.compose.foundation.layout.c_2.h(E0.l_2.a, 20);
            long s = ((p0.L_2) composer.k(p0.N_2.a)).s;
            // The trailing ints differ from drawIcon's (432 and 0 here, 48 and 12 there), so the
            // two calls cannot be merged by copying one into the other.
            p0.g0_2.a(this.painter, null, modifier, s, composer, 432, 0);
        }
        return Unit.INSTANCE;
    }

    private Object drawSizedIconDefault(s0.o_2 composer, int i) {
        if ((i & 3) == 2 && composer.y()) {
            composer.M();
        } else {
            E0.o_2 modifier = androidx.compose.foundation.layout.c_2.h(E0.l_2.a, 20);
            long s = ((p0.L_2) composer.k(p0.N_2.a)).s;
            p0.g0_2.a(this.painter, null, modifier, s, composer, 432, 0);
        }
        return Unit.INSTANCE;
    }
}
