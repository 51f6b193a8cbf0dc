// Stub helpers for the minified Compose names: unwrap/wrap the composer (s0.o_2) and mutable states (s0.U_2),
// one wrapper per real object while it is in use.
package s0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import java.lang.ref.WeakReference
import java.util.WeakHashMap

private val composers = WeakHashMap<Composer, WeakReference<o_2>>()
private val states = WeakHashMap<MutableState<*>, WeakReference<StateRef>>()

fun Composer.real(): Composer = (this as? o_2)?.real ?: this

fun Composer.wrap(): o_2 = this as? o_2 ?: synchronized(composers) {
    composers[this]?.get() ?: o_2(this).also { composers[this] = WeakReference(it) }
}

@Suppress("UNCHECKED_CAST")
fun MutableState<*>.wrap(): U_2 = this as? U_2 ?: synchronized(states) {
    states[this]?.get() ?: StateRef(this as MutableState<Any?>).also { states[this] = WeakReference(it) }
}

fun Any?.realState(): Any? = (this as? StateRef)?.real ?: this

/** Runs a composable block on this composer (unwrapped): how the stubs call real composables. */
@Suppress("UNCHECKED_CAST")
fun Composer.compose(block: @Composable () -> Unit) {
    (block as (Composer, Int) -> Unit)(real(), 0)
}
