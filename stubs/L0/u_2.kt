// Stub for the minified name L0.u_2 = androidx.compose.ui.graphics.Color (colours travel as packed Long):
// u_2(v) boxes one, fields b = Black, c = White, b(alpha, color) = color.copy(alpha).
package L0

import androidx.compose.ui.graphics.Color

object u_2 {
    @JvmField val b: Long = Color.Black.value.toLong()
    @JvmField val c: Long = Color.White.value.toLong()

    @JvmStatic fun b(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    operator fun invoke(color: Long): Color = Color(color.toULong())
}
