// Stub for the minified name L0.D_2 = androidx.compose.ui.graphics.LinearGradient(colors, stops, start, end, tileMode)
// with offsets as packed Long; built through the public Brush.linearGradient.
package L0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode

private fun offset(v: Long) = Offset(Float.fromBits((v ushr 32).toInt()), Float.fromBits(v.toInt()))

fun D_2(colors: List<Color>, stops: List<Float>?, start: Long, end: Long, tileMode: Int): Brush {
    val mode = when (tileMode) { 1 -> TileMode.Repeated; 2 -> TileMode.Mirror; 3 -> TileMode.Decal; else -> TileMode.Clamp }
    return if (stops == null) Brush.linearGradient(colors, offset(start), offset(end), mode)
    else Brush.linearGradient(*stops.zip(colors).toTypedArray(), start = offset(start), end = offset(end), tileMode = mode)
}
