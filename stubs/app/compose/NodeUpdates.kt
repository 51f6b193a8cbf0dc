// Stub: renamed minified Compose node updater (the same as A.f_2.s: Updater.set of the composite key hash).
package app.compose

import androidx.compose.runtime.Composer

object NodeUpdates {
    @JvmStatic fun setCompositeHash(value: Any?, composer: Composer, value2: Any?, block: Any?) = A.f_2.s(value, composer, value2, block)
}
