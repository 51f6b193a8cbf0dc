// Stub: minified names s0.X_2 = androidx.compose.runtime.MutableFloatState (g() = floatValue) and
// s0.Y_2 = MutableIntState (g() = intValue), wrapping the real states.
package s0

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState

class X_2(val real: MutableFloatState) : MutableFloatState by real {
    fun g(): Float = real.floatValue
}

class Y_2(val real: MutableIntState) : MutableIntState by real {
    fun g(): Int = real.intValue
}
