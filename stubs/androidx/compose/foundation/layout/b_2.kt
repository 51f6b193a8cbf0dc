// Stub for the minified name androidx.compose.foundation.layout.b_2 = PaddingKt (R8-merged padding helpers);
// Dp values arrive as raw numbers.
package androidx.compose.foundation.layout

import E0.asO
import E0.o_2
import E0.real
import Z.c0_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object b_2 {
    @JvmStatic fun h(m: Modifier, all: Number): o_2 = m.real().padding(all.toFloat().dp).asO()

    @JvmStatic fun i(m: Modifier, horizontal: Number, vertical: Number): o_2 =
        m.real().padding(horizontal.toFloat().dp, vertical.toFloat().dp).asO()

    @JvmStatic fun j(m: Modifier, horizontal: Number, vertical: Number, mask: Int): o_2 = m.real().padding(
        if (mask and 1 != 0) 0.dp else horizontal.toFloat().dp,
        if (mask and 2 != 0) 0.dp else vertical.toFloat().dp,
    ).asO()

    @JvmStatic fun k(m: Modifier, start: Number, top: Number, end: Number, bottom: Number): o_2 =
        m.real().padding(start.toFloat().dp, top.toFloat().dp, end.toFloat().dp, bottom.toFloat().dp).asO()

    @JvmStatic fun a(horizontal: Number, vertical: Number, mask: Int): c0_2 {
        val h: Dp = if (mask and 1 != 0) 0.dp else horizontal.toFloat().dp
        val v: Dp = if (mask and 2 != 0) 0.dp else vertical.toFloat().dp
        return c0_2(PaddingValues(h, v))
    }
}
