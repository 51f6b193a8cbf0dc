// Stub: minified name A.f_2 = R8 outline of Updater.set's body: s(value, composer, value2, block) =
// updateRememberedValue(value); apply(value2, block) on the real composer.
package A

import androidx.compose.runtime.Composer
import s0.real

object f_2 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun s(value: Any?, composer: Composer, value2: Any?, block: Any?) {
        val c = composer.real()
        c.updateRememberedValue(value)
        c.apply(value2, block as Any?.(Any?) -> Unit)
    }
}
