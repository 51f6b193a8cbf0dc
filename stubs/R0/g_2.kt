// Stub for the minified name R0.g_2 = androidx.compose.ui.graphics.vector.PathBuilder (ctor arg = R8 class id;
// J = nodes, the path commands under their minified letters).
package R0

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

class g_2(@Suppress("UNUSED_PARAMETER") classId: Int) {
    val real = PathBuilder()
    val J: List<PathNode> get() = real.nodes

    fun a() { real.close() }
    fun c(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) { real.curveTo(x1, y1, x2, y2, x3, y3) }
    fun d(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) { real.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }
    fun f(x: Float) { real.horizontalLineTo(x) }
    fun g(dx: Float) { real.horizontalLineToRelative(dx) }
    fun h(x: Float, y: Float) { real.lineTo(x, y) }
    fun i(dx: Float, dy: Float) { real.lineToRelative(dx, dy) }
    fun j(x: Float, y: Float) { real.moveTo(x, y) }
    fun o(y: Float) { real.verticalLineTo(y) }
    fun p(dy: Float) { real.verticalLineToRelative(dy) }
}
