// Stub for the minified name E0.a_2 = ComposedModifierKt (d(m, composer) = composer.materialize(m)).
package E0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import s0.real

object a_2 {
    @JvmStatic fun d(m: Modifier, composer: Composer): Modifier = composer.real().materialize(m.real())
}
