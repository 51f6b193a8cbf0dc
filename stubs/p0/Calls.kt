// Stub helpers for the minified material3 names (p0.*, W2.*): call a real composable on a given composer,
// decode the $default masks, packed colours/text units and content slots of the recovered call shapes.
package p0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import E0.real
import s0.real

/** Runs a composable block that returns a value on the real composer. */
@Suppress("UNCHECKED_CAST")
internal fun <R> Composer.call(block: @Composable () -> R): R = (block as (Composer, Int) -> R)(real(), 0)

internal fun Int.bit(i: Int) = this and (1 shl i) != 0

internal fun Modifier?.mod(): Modifier = (this ?: Modifier).real()

internal fun color(v: Long): Color = Color(v.toULong())

internal fun textUnit(packed: Long): TextUnit = when (packed ushr 32) {
    1L -> Float.fromBits(packed.toInt()).sp
    2L -> Float.fromBits(packed.toInt()).em
    else -> TextUnit.Unspecified
}

/** A content slot handed to real Compose: minified composable lambdas as they are, app blocks through A0.ComposerArgs. */
internal fun slot(content: Any?): Any? = if (content == null || content is A0.d_2) content else A0.ComposerArgs(content)
