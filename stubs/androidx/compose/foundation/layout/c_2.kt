// Stub for the minified name androidx.compose.foundation.layout.c_2 = SizeKt (R8-merged size helpers);
// Dp values arrive as raw numbers.
package androidx.compose.foundation.layout

import E0.asO
import E0.o_2
import E0.real
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object c_2 {
    @JvmField val c: o_2 = Modifier.fillMaxSize().asO()

    @JvmStatic fun b(m: Modifier, fraction: Float): o_2 = m.real().fillMaxWidth(fraction).asO()

    @JvmStatic fun h(m: Modifier, size: Number): o_2 = m.real().size(size.toFloat().dp).asO()

    @JvmStatic fun c(m: Modifier, height: Number): o_2 = m.real().height(height.toFloat().dp).asO()

    @JvmStatic fun k(height: Number): o_2 = Modifier.height(height.toFloat().dp).asO()

    @JvmStatic fun e(m: Modifier, min: Number, max: Number, mask: Int): o_2 = m.real().heightIn(
        if (mask and 1 != 0) Dp.Unspecified else min.toFloat().dp,
        if (mask and 2 != 0) Dp.Unspecified else max.toFloat().dp,
    ).asO()
}
