// Stub for the minified name L0.T_2 = androidx.compose.ui.graphics.SolidColor(Color), colour as packed Long.
package L0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

fun T_2(color: Long): Brush = SolidColor(Color(color.toULong()))
