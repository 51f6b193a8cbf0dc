package app.material

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Extra colours of the app theme beyond the Material scheme (those its callers read). */
class ColorPalette(val mutedText: Color, val danger: Color)

object LocalColorPalette {
    @JvmField val LOCAL = staticCompositionLocalOf { ColorPalette(Color.Gray, Color.Red) }
}
