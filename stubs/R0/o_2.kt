// Stub for the minified name R0.o_2 = androidx.compose.ui.graphics.vector.PathNode.MoveTo.
package R0

import androidx.compose.ui.graphics.vector.PathNode

fun o_2(x: Float, y: Float): PathNode = PathNode.MoveTo(x, y)
