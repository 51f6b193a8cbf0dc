// Stub for the minified name Z.j_2 = androidx.compose.foundation.layout.Arrangement
// (g = spacedBy, a = Start, c = Top; b is read only by dead library code).
package Z

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

object j_2 {
    @JvmField val a: Arrangement.Horizontal = Arrangement.Start
    @JvmField val c: Arrangement.Vertical = Arrangement.Top
    @JvmField val b = Horizontal()

    @JvmStatic fun g(space: Number): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.toFloat().dp)

    /** Arrangement.Start as the dead FlowRow placement code calls it: b(density, total, sizes, direction, out). */
    class Horizontal {
        fun b(density: Any?, totalSize: Int, sizes: IntArray, direction: Any?, out: IntArray) {
            var x = 0
            for (i in sizes.indices) { out[i] = x; x += sizes[i] }
        }
    }
}
