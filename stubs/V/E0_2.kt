// Stub for the minified name V.E0_2 = androidx.compose.foundation.ScrollState: wraps the real state
// (a = its value as s0.Y_2).
package V

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.mutableIntStateOf

class E0_2(val real: ScrollState) : ScrollableState by real {
    val a: s0.Y_2 get() = s0.Y_2(mutableIntStateOf(real.value))
}
