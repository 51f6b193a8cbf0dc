// Stub: minified names s0.I0_2 = androidx.compose.runtime.State and s0.U_2 = MutableState; StateRef wraps a
// real MutableState so it can be handed where the code casts to s0.U_2.
package s0

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

interface I0_2 : State<Any?>

@Suppress("INAPPLICABLE_JVM_NAME")
interface U_2 : I0_2, MutableState<Any?> {
    /** The Kotlin files call the accessors by name; Java sees MutableState's own. */
    @JvmName("getValueByName") fun getValue(): Any? = value
    @JvmName("setValueByName") fun setValue(value: Any?) { this.value = value }

    companion object {
        /** A real MutableState as the s0.U_2 the code casts to (the same wrapper while it is in use). */
        @JvmStatic fun of(state: MutableState<*>): U_2 = state.wrap()
    }
}

class StateRef(val real: MutableState<Any?>) : U_2, MutableState<Any?> by real
