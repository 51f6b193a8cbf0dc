// Stub: minified name V2.t_2 = androidx.compose.runtime.saveable.RememberSaveableKt; b(inputs, saver, init,
// composer, changed, default) = rememberSaveable(*inputs, saver, init). A state is saved as the real MutableState
// and handed back as its s0.U_2 wrapper.
package V2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.runtime.saveable.rememberSaveable
import s0.compose
import s0.realState
import s0.wrap

object t_2 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun b(inputs: Array<Any?>, saver: Any?, init: Any?, composer: Composer, changed: Int, default: Int): Any? {
        var value: Any? = null
        composer.compose {
            value = rememberSaveable(*inputs, saver = (saver ?: autoSaver<Any>()) as Saver<Any, out Any>) {
                (init as () -> Any?)().realState() as Any
            }
        }
        return (value as? MutableState<*>)?.wrap() ?: value
    }
}
