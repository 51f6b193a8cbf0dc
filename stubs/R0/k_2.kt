// Stub for the minified name R0.k_2 = androidx.compose.ui.graphics.vector.PathNode.Close holder (c = Close).
package R0

import androidx.compose.ui.graphics.vector.PathNode

object k_2 {
    @JvmField val c: PathNode = PathNode.Close
}
