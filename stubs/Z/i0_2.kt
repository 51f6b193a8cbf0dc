// Stub for the minified name Z.i0_2 = androidx.compose.foundation.layout.RowScope: wraps the real RowScope
// handed to row content; a(weight, fill) = Modifier.weight(weight, fill).
package Z

import E0.asO
import E0.o_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier

class i0_2(val real: RowScope) : RowScope by real {
    fun a(weight: Float, fill: Boolean): o_2 = with(real) { Modifier.weight(weight, fill) }.asO()
}
