// Stub for the minified name androidx.compose.foundation.a_2 = BackgroundKt:
// b(m, color, shape) = m.background(color, shape); a(m, brush, shape, mask) = m.background(brush[, shape]).
package androidx.compose.foundation

import E0.asO
import E0.o_2
import E0.real
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object a_2 {
    @JvmStatic fun b(m: Modifier, color: Long, shape: Shape): o_2 = m.real().background(Color(color.toULong()), shape).asO()

    @JvmStatic fun a(m: Modifier, brush: Brush, shape: Shape?, mask: Int): o_2 =
        m.real().background(brush, if (mask and 2 != 0 || shape == null) RectangleShape else shape).asO()
}
