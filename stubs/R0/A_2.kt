// Stub for the minified name R0.A_2 = androidx.compose.ui.graphics.vector.PathNode.RelativeVerticalTo.
package R0

import androidx.compose.ui.graphics.vector.PathNode

fun A_2(dy: Float): PathNode = PathNode.RelativeVerticalTo(dy)
