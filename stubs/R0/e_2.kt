// Stub for the minified name R0.e_2 = androidx.compose.ui.graphics.vector.ImageVector.Builder
// (ctor with its $default mask, b = build, a(builder, nodes, fillType, fill) = addPath).
package R0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * Tint and blend mode are ignored, so built vectors keep the library's default tint and blend
 * mode.
 */
class e_2(
    name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float,
    @Suppress("UNUSED_PARAMETER") tint: Long, @Suppress("UNUSED_PARAMETER") blendMode: Int,
    autoMirror: Boolean, @Suppress("UNUSED_PARAMETER") mask: Int,
) {
    val real = ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)

    fun b(): ImageVector = real.build()

    companion object {
        @JvmStatic fun a(builder: e_2, nodes: List<*>, fillType: Int, fill: Brush?) {
            builder.real.addPath(nodes.map { it as PathNode },
                if (fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero, fill = fill)
        }
    }
}
