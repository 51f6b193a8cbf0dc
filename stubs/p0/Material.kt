// Stub: material3 composables under their minified names (p0.y2_2 Text, p0.x0_2 buttons/divider, p0.g0_2 Icon,
// p0.t2_2 Surface, p0.J_2 chips, p0.k1_2 OutlinedTextField, p0.x1_2 progress indicators, p0.n_2/m_2 button
// colours), handing on to material3 1.3.1 with the recovered argument order, masks and packed values.
@file:Suppress("UNCHECKED_CAST")

package p0

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import s0.compose

private typealias Slot = @Composable () -> Unit
private typealias RowSlot = @Composable RowScope.() -> Unit

private fun overflow(v: Int) = when (v) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip }

object y2_2 {
    @JvmStatic fun b(
        text: Any?, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, fontFamily: Any?,
        letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, onTextLayout: Any?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int,
        default: Int,
    ) = composer.compose {
        // text must be a String, so an AnnotatedString here throws ClassCastException, unlike
        // material3, which has a Text overload for it.
        Text(
            text as String, modifier.mod(), if (default.bit(2)) Color.Unspecified else color(color),
            if (default.bit(3)) androidx.compose.ui.unit.TextUnit.Unspecified else textUnit(fontSize),
            fontStyle as FontStyle?, fontWeight as FontWeight?, fontFamily as FontFamily?,
            if (default.bit(7)) androidx.compose.ui.unit.TextUnit.Unspecified else textUnit(letterSpacing),
            textDecoration as TextDecoration?, textAlign as TextAlign?,
            if (default.bit(10)) androidx.compose.ui.unit.TextUnit.Unspecified else textUnit(lineHeight),
            if (default.bit(11)) TextOverflow.Clip else overflow(overflow), default.bit(12) || softWrap,
            if (default.bit(13)) Int.MAX_VALUE else maxLines, if (default.bit(14)) 1 else minLines,
            onTextLayout as ((TextLayoutResult) -> Unit)?, style ?: androidx.compose.material3.LocalTextStyle.current,
        )
    }
}

/** ButtonColors as the code names it. */
class m_2(@JvmField val real: ButtonColors)

object n_2 {
    @JvmField val a = Z.c0_2(ButtonDefaults.ContentPadding)

    @JvmStatic fun b(scheme: L_2): m_2 = m_2(
        ButtonColors(scheme.real.primary, scheme.real.onPrimary, scheme.real.onSurface.copy(alpha = 0.12f),
            scheme.real.onSurface.copy(alpha = 0.38f))
    )

    @JvmStatic fun a(container: Long, content: Long, composer: Composer): m_2 =
        m_2(composer.call { ButtonDefaults.buttonColors(color(container), color(content)) })
}

object x0_2 {
    private fun button(
        kind: Int, onClick: Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: Any?, elevation: Any?,
        border: Any?, padding: PaddingValues?, source: Any?, content: Any?, composer: Composer, default: Int,
    ) = composer.compose {
        val click = onClick as () -> Unit
        val on = default.bit(2) || enabled
        val body = slot(content) as RowSlot
        val c = (colors as m_2?)?.real
        val src = source as MutableInteractionSource?
        when (kind) {
            0 -> Button(click, modifier.mod(), on, shape ?: ButtonDefaults.shape, c ?: ButtonDefaults.buttonColors(),
                elevation as ButtonElevation? ?: ButtonDefaults.buttonElevation(), border as BorderStroke?,
                padding ?: ButtonDefaults.ContentPadding, src, body)
            1 -> OutlinedButton(click, modifier.mod(), on, shape ?: ButtonDefaults.outlinedShape,
                c ?: ButtonDefaults.outlinedButtonColors(), elevation as ButtonElevation?,
                border as BorderStroke? ?: ButtonDefaults.outlinedButtonBorder(on), padding ?: ButtonDefaults.ContentPadding, src, body)
            else -> TextButton(click, modifier.mod(), on, shape ?: ButtonDefaults.textShape,
                c ?: ButtonDefaults.textButtonColors(), elevation as ButtonElevation?, border as BorderStroke?,
                padding ?: ButtonDefaults.TextButtonContentPadding, src, body)
        }
    }

    /** Button. */
    @JvmStatic fun b(onClick: Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: Any?, elevation: Any?,
                     border: Any?, padding: PaddingValues?, source: Any?, content: Any?, composer: Composer, changed: Int,
                     default: Int) = button(0, onClick, modifier, enabled, shape, colors, elevation, border, padding, source, content, composer, default)

    /** OutlinedButton. */
    @JvmStatic fun g(onClick: Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: Any?, elevation: Any?,
                     border: Any?, padding: PaddingValues?, source: Any?, content: Any?, composer: Composer, changed: Int,
                     default: Int) = button(1, onClick, modifier, enabled, shape, colors, elevation, border, padding, source, content, composer, default)

    /** TextButton. */
    @JvmStatic fun h(onClick: Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: Any?, elevation: Any?,
                     border: Any?, padding: PaddingValues?, source: Any?, content: Any?, composer: Composer, changed: Int,
                     default: Int) = button(2, onClick, modifier, enabled, shape, colors, elevation, border, padding, source, content, composer, default)

    /** IconButton. */
    @JvmStatic fun e(onClick: Any?, modifier: Modifier?, enabled: Boolean, colors: Any?, source: Any?, content: Any?,
                     composer: Composer, changed: Int, default: Int) = composer.compose {
        // The colors argument is dropped, so IconButton always takes
        // IconButtonDefaults.iconButtonColors(), unlike material3, where passed colours apply.
        IconButton(onClick as () -> Unit, modifier.mod(), default.bit(2) || enabled,
            interactionSource = source as MutableInteractionSource?, content = slot(content) as Slot)
    }

    /** HorizontalDivider. */
    @JvmStatic fun d(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, default: Int) =
        composer.compose {
            HorizontalDivider(modifier.mod(), if (default.bit(1)) 1.dp else thickness.dp,
                if (default.bit(2)) androidx.compose.material3.DividerDefaults.color else color(color))
        }
}

object g0_2 {
    /** Icon(imageVector, contentDescription, modifier, tint). */
    @JvmStatic fun a(icon: ImageVector, description: String?, modifier: Modifier?, tint: Long, composer: Composer,
                     changed: Int, default: Int) = composer.compose {
        Icon(icon, description, modifier.mod(),
            if (default.bit(3)) androidx.compose.material3.LocalContentColor.current else color(tint))
    }
}

object t2_2 {
    /** Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content). */
    @JvmStatic fun a(modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonal: Float, shadow: Float,
                     border: Any?, content: Any?, composer: Composer, changed: Int, default: Int) = composer.compose {
        val bg = if (default.bit(2)) androidx.compose.material3.MaterialTheme.colorScheme.surface else color(color)
        Surface(modifier.mod(), shape ?: androidx.compose.ui.graphics.RectangleShape, bg,
            if (default.bit(3)) contentColorFor(bg) else color(contentColor), if (default.bit(4)) 0.dp else tonal.dp,
            if (default.bit(5)) 0.dp else shadow.dp, border as BorderStroke?, slot(content) as Slot)
    }

    /** Clickable Surface(onClick, modifier, enabled, shape, color, contentColor, tonalElevation, border, interactionSource, content). */
    @JvmStatic fun b(onClick: Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, color: Long, contentColor: Long,
                     tonal: Float, border: Any?, source: Any?, content: Any?, composer: Composer, changed: Int,
                     default: Int) = composer.compose {
        val bg = if (default.bit(4)) androidx.compose.material3.MaterialTheme.colorScheme.surface else color(color)
        Surface(onClick as () -> Unit, modifier.mod(), default.bit(2) || enabled,
            shape ?: androidx.compose.ui.graphics.RectangleShape, bg,
            if (default.bit(5)) contentColorFor(bg) else color(contentColor), if (default.bit(6)) 0.dp else tonal.dp,
            border = border as BorderStroke?, interactionSource = source as MutableInteractionSource?, content = slot(content) as Slot)
    }
}

object J_2 {
    /** FilterChip(selected, onClick, label, modifier, enabled, leadingIcon, trailingIcon, ...). */
    @JvmStatic fun a(selected: Boolean, onClick: Any?, label: Any?, modifier: Modifier?, enabled: Boolean, leadingIcon: Any?,
                     trailingIcon: Any?, shape: Shape?, colors: Any?, elevation: Any?, border: Any?, source: Any?,
                     composer: Composer, changed: Int, changed1: Int, default: Int) = composer.compose {
        // shape, colors, elevation and border are dropped, so FilterChip always uses its
        // FilterChipDefaults styling whatever the caller passes.
        FilterChip(selected, onClick as () -> Unit, slot(label) as Slot, modifier.mod(), default.bit(4) || enabled,
            slot(leadingIcon) as Slot?, slot(trailingIcon) as Slot?,
            interactionSource = source as MutableInteractionSource?)
    }

    /** InputChip, selected, with its defaults folded in (onClick, label, modifier, enabled, leadingIcon, avatar, trailingIcon, ...). */
    @JvmStatic fun b(onClick: Any?, label: Any?, modifier: Modifier?, enabled: Boolean, leadingIcon: Any?, avatar: Any?,
                     trailingIcon: Any?, shape: Shape?, colors: Any?, elevation: Any?, border: Any?, source: Any?,
                     composer: Composer, changed: Int, changed1: Int) = composer.compose {
        // enabled, shape, colors, elevation and border are dropped and selected is fixed at true,
        // so this chip is always enabled and selected with InputChipDefaults styling, unlike
        // material3, which honours each argument.
        InputChip(true, onClick as () -> Unit, slot(label) as Slot, modifier.mod(),
            leadingIcon = slot(leadingIcon) as Slot?, avatar = slot(avatar) as Slot?,
            trailingIcon = slot(trailingIcon) as Slot?, interactionSource = source as MutableInteractionSource?)
    }
}

object k1_2 {
    /** OutlinedTextField(value, onValueChange, modifier, enabled, readOnly, textStyle, label, placeholder, leadingIcon,
     * trailingIcon, prefix, suffix, supportingText, isError, visualTransformation, keyboardOptions, keyboardActions,
     * singleLine, maxLines, minLines, interactionSource, shape, colors). */
    @JvmStatic fun a(
        value: String, onValueChange: Any, modifier: Modifier?, enabled: Boolean, readOnly: Boolean, textStyle: TextStyle?,
        label: Any?, placeholder: Any?, leadingIcon: Any?, trailingIcon: Any?, prefix: Any?, suffix: Any?, supporting: Any?,
        isError: Boolean, visualTransformation: Any?, keyboardOptions: Any?, keyboardActions: Any?, singleLine: Boolean,
        maxLines: Int, minLines: Int, source: Any?, shape: Shape?, colors: Any?, composer: Composer, changed: Int,
        changed1: Int, changed2: Int, default: Int,
    ) = composer.compose {
        val single = !default.bit(17) && singleLine
        // colors is dropped, so the field always uses OutlinedTextFieldDefaults.colors(), unlike
        // material3, which applies the colours given.
        OutlinedTextField(
            value, onValueChange as (String) -> Unit, modifier.mod(), default.bit(3) || enabled, !default.bit(4) && readOnly,
            textStyle ?: androidx.compose.material3.LocalTextStyle.current, slot(label) as Slot?, slot(placeholder) as Slot?,
            slot(leadingIcon) as Slot?, slot(trailingIcon) as Slot?, slot(prefix) as Slot?, slot(suffix) as Slot?,
            slot(supporting) as Slot?, !default.bit(13) && isError,
            visualTransformation as androidx.compose.ui.text.input.VisualTransformation?
                ?: androidx.compose.ui.text.input.VisualTransformation.None,
            keyboardOptions as androidx.compose.foundation.text.KeyboardOptions?
                ?: androidx.compose.foundation.text.KeyboardOptions.Default,
            keyboardActions as androidx.compose.foundation.text.KeyboardActions?
                ?: androidx.compose.foundation.text.KeyboardActions.Default,
            single, if (default.bit(18)) (if (single) 1 else Int.MAX_VALUE) else maxLines, if (default.bit(19)) 1 else minLines,
            source as MutableInteractionSource?,
            shape ?: androidx.compose.material3.OutlinedTextFieldDefaults.shape,
        )
    }
}

object x1_2 {
    /** CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap). */
    @JvmStatic fun a(modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int,
                     composer: Composer, changed: Int, default: Int) = composer.compose {
        // The strokeCap number is ignored: with bit 4 clear the cap is always StrokeCap.Round,
        // whereas material3 draws the cap that is passed.
        CircularProgressIndicator(modifier.mod(),
            if (default.bit(1)) ProgressIndicatorDefaults.circularColor else color(color),
            if (default.bit(2)) ProgressIndicatorDefaults.CircularStrokeWidth else strokeWidth.dp,
            if (default.bit(3)) ProgressIndicatorDefaults.circularIndeterminateTrackColor else color(trackColor),
            if (default.bit(4)) ProgressIndicatorDefaults.CircularIndeterminateStrokeCap else StrokeCap.Round)
    }

    /** LinearProgressIndicator(modifier), the other arguments folded to their defaults. */
    @JvmStatic fun c(modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float,
                     composer: Composer, changed: Int) = composer.compose { LinearProgressIndicator(modifier.mod()) }
}

/** AlertDialog button-row spacings read by recovered library code. */
object h {
    @JvmField val a = 8f
    @JvmField val c = 12f
}
