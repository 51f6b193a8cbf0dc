// Stub: material3 names under the readable package `material` (renamed minified names): Buttons.button/secondaryButton
// = Button/OutlinedButton (p0.x0_2.b/g), Texts.text = Text (p0.y2_2.b), TypographyLocal.local/Typography = the
// typography local and its styles (noteStyle = bodySmall).
package material

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle

object Buttons {
    /**
     * p0.x0_2.b and g never read changed, so only default and the null arguments pick material3's
     * defaults.
     */
    @JvmStatic fun button(onClick: Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: Any?, elevation: Any?,
                          border: Any?, padding: PaddingValues?, source: Any?, content: Any?, composer: Composer,
                          changed: Int, default: Int) =
        p0.x0_2.b(onClick, modifier, enabled, shape, colors, elevation, border, padding, source, content, composer, changed, default)

    @JvmStatic fun secondaryButton(onClick: Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: Any?,
                                   elevation: Any?, border: Any?, padding: PaddingValues?, source: Any?, content: Any?,
                                   composer: Composer, changed: Int, default: Int) =
        p0.x0_2.g(onClick, modifier, enabled, shape, colors, elevation, border, padding, source, content, composer, changed, default)
}

object Texts {
    @JvmStatic fun text(
        text: Any?, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, fontFamily: Any?,
        letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, onTextLayout: Any?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int,
        default: Int,
    ) = p0.y2_2.b(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
        lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, default)
}

class Typography(val real: p0.A2_2) {
    val noteStyle: TextStyle get() = real.l
}

object TypographyLocal {
    @JvmField val local: ProvidableCompositionLocal<Typography> =
        compositionLocalWithComputedDefaultOf { Typography(p0.B2_2.a.currentValue) }
}

/** The colour scheme whose navigation-bar colour the code reads (barColor = surface, packed). */
class ColorScheme(val real: androidx.compose.material3.ColorScheme) {
    val barColor: Long get() = real.surface.value.toLong()
}
