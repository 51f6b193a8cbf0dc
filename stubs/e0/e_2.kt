// Stub for the minified name e0.e_2 = RoundedCornerShapeKt: a(dp) = RoundedCornerShape(dp), field a = CircleShape.
package e0

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object e_2 {
    @JvmField val a: Shape = CircleShape

    @JvmStatic fun a(size: Number): Shape = RoundedCornerShape(size.toFloat().dp)
}
