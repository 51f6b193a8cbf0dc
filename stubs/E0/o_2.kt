// Stub for the minified name E0.o_2 = androidx.compose.ui.Modifier: a Modifier that app code can name;
// asO() wraps a real Modifier, real() unwraps it before it goes back to Compose.
package E0

import androidx.compose.ui.Modifier

interface o_2 : Modifier

private class ModifierBox(val m: Modifier) : o_2, Modifier by m {
    override fun equals(other: Any?) = other is ModifierBox && other.m == m
    override fun hashCode() = m.hashCode()
    override fun toString() = m.toString()
}

fun Modifier.asO(): o_2 = this as? o_2 ?: ModifierBox(this)

fun Modifier.real(): Modifier = (this as? ModifierBox)?.m ?: this
