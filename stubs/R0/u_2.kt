// Stub for the minified name R0.u_2 = androidx.compose.ui.graphics.vector.PathNode.RelativeHorizontalTo.
package R0

import androidx.compose.ui.graphics.vector.PathNode

fun u_2(dx: Float): PathNode = PathNode.RelativeHorizontalTo(dx)
