package app.material

import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import s0.compose

/* Written from the calls of ui/EnterpriseAiConfigContent.kt: buttons, a styled text and the caption style, handing on to material3. */

/** Filled, outlined and text buttons in the decompiled call form (onClick, modifier, enabled, five unused slots, label, composer, changed, defaults). */
object ActionButtons {
    @JvmStatic fun filled(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?, border: Any?,
                          padding: Any?, source: Any?, content: Any?, composer: Composer, changed: Int, default: Int) =
        p0.x0_2.b(onClick, modifier, enabled, null, colors, null, null, null, null, content, composer, changed, default)

    @JvmStatic fun outlined(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?, border: Any?,
                            padding: Any?, source: Any?, content: Any?, composer: Composer, changed: Int, default: Int) =
        p0.x0_2.g(onClick, modifier, enabled, null, colors, null, null, null, null, content, composer, changed, default)

    @JvmStatic fun text(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?, border: Any?,
                        padding: Any?, source: Any?, content: Any?, composer: Composer, changed: Int, default: Int) =
        p0.x0_2.h(onClick, modifier, enabled, null, colors, null, null, null, null, content, composer, changed, default)
}

object ActionButtonDefaults {
    /** Text-button colours with [color] as the label colour. */
    @JvmStatic fun textColors(color: Color, composer: Composer): p0.m_2 {
        var colors: p0.m_2? = null
        composer.compose { colors = p0.m_2(ButtonDefaults.textButtonColors(contentColor = color)) }
        return colors!!
    }
}

/** The type scale the app's pages read (its caption). */
class TypeScale(val caption: TextStyle)

object LocalTypeScale {
    @JvmField val LOCAL = staticCompositionLocalOf { TypeScale(TextStyle(fontSize = 12.sp, lineHeight = 16.sp)) }
}

/** A text in the decompiled Text call form (see p0.y2_2.b), coloured [color]. */
object StyledText {
    @JvmStatic fun text(text: String, modifier: Modifier?, color: Color, fontSize: Long, fontStyle: Any?, fontWeight: Any?, fontFamily: Any?,
                        letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
                        maxLines: Int, minLines: Int, onTextLayout: Any?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int,
                        default: Int) =
        p0.y2_2.b(text, modifier, color.value.toLong(), fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
            lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, default)
}
