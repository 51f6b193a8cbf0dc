// Stub for the minified name androidx.compose.ui.layout.a_2 = OnRemeasuredModifierKt:
// e(m, callback) = m.onSizeChanged, the size handed on boxed as y1.j_2.
package androidx.compose.ui.layout

import E0.asO
import E0.o_2
import E0.real
import androidx.compose.ui.Modifier

object a_2 {
    @JvmStatic fun e(m: Modifier, onSize: Function1<Any?, Any?>): o_2 =
        m.real().onSizeChanged { onSize(y1.j_2((it.width.toLong() shl 32) or (it.height.toLong() and 0xffffffffL))) }.asO()
}
