// Stub for the minified name Z.c_2 = R8-merged BoxKt/SpacerKt: a(m, alignment, propagate, content, composer, changed)
// = Box, b(m, composer) = Spacer(m).
package Z

import s0.compose
import E0.content3
import E0.real
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object c_2 {
    @JvmStatic fun a(m: Modifier?, alignment: Alignment?, propagateMinConstraints: Boolean, content: Any, composer: Composer, changed: Int) {
        val body = content3<BoxScope>(content)
        composer.compose { Box((m ?: Modifier).real(), alignment ?: Alignment.TopStart, propagateMinConstraints) { body() } }
    }

    @JvmStatic fun b(m: Modifier, composer: Composer) {
        composer.compose { Spacer(m.real()) }
    }
}
