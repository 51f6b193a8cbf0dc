// Stub for the minified name androidx.compose.foundation.lazy.a_2 = LazyItemScope: wraps the real scope handed
// to item content; a(fraction) = Modifier.fillParentMaxHeight(fraction).
package androidx.compose.foundation.lazy

import E0.asO
import E0.o_2
import androidx.compose.ui.Modifier

class a_2(val real: LazyItemScope) : LazyItemScope by real {
    fun a(fraction: Float): o_2 = with(real) { Modifier.fillParentMaxHeight(fraction) }.asO()
}
