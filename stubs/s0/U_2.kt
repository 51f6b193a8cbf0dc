// Stub: minified names s0.I0_2 = androidx.compose.runtime.State and s0.U_2 = MutableState; StateRef wraps a
// real MutableState so it can be handed where the code casts to s0.U_2.
package s0

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

interface I0_2 : State<Any?>

interface U_2 : I0_2, MutableState<Any?>

class StateRef(val real: MutableState<Any?>) : U_2, MutableState<Any?> by real
