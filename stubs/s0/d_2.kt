// Stub: minified name s0.d_2 = R8-merged statics of androidx.compose.runtime (mutableStateOf, Updater.set,
// updateChangedFlags, LaunchedEffect), handing on to the real functions.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package s0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.updateChangedFlags
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
object d_2 {
    /** mutableStateOf(value, policy), as the s0.U_2 the callers cast to. */
    @JvmStatic fun K(value: Any?, policy: SnapshotMutationPolicy<Any?>): U_2 = mutableStateOf(value, policy).wrap()

    /** Updater.set(composer, value, block). */
    @JvmStatic fun R(block: Any?, value: Any?, composer: Composer) {
        val c = composer.real()
        if (c.inserting || c.rememberedValue() != value) {
            c.updateRememberedValue(value)
            c.apply(value, block as Any?.(Any?) -> Unit)
        }
    }

    @JvmStatic fun V(flags: Int): Int = updateChangedFlags(flags)

    /** LaunchedEffect(*keys, block). */
    @JvmStatic fun h(keys: Array<Any?>, block: Any?, composer: Composer) =
        composer.compose { LaunchedEffect(*keys, block = block as suspend CoroutineScope.() -> Unit) }
}
