// Stub for the minified name androidx.compose.foundation.gestures.a_2 = TransformableKt (d = Modifier.transformable(state)).
package androidx.compose.foundation.gestures

import E0.asO
import E0.o_2
import E0.real
import androidx.compose.ui.Modifier

object a_2 {
    @JvmStatic fun d(m: Modifier, state: TransformableState): o_2 = m.real().transformable(state).asO()
}
