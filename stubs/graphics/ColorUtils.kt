// Stub: Compose Color.toArgb under the readable name graphics.ColorUtils (colours travel as packed Long).
package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object ColorUtils {
    @JvmStatic fun toArgb(color: Long): Int = Color(color.toULong()).toArgb()
}
