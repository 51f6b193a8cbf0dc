// Stub for the minified name a0.f_2 = androidx.compose.foundation.lazy.LazyListScope: wraps the real scope handed
// to LazyColumn content; a(scope, key, content, mask) = item, b(count, key, contentType, itemContent) = items.
// Item content gets the item scope as androidx.compose.foundation.lazy.a_2 and the composer wrapped.
package a0

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.a_2
import androidx.compose.runtime.currentComposer
import s0.wrap

@Suppress("UNCHECKED_CAST")
class f_2(val real: LazyListScope) : LazyListScope by real {
    fun b(count: Int, key: Function1<*, *>?, contentType: Function1<*, *>, itemContent: Any) {
        val body = itemContent as Function4<Any?, Any?, Any?, Any?, Any?>
        real.items(count, key as ((Int) -> Any)?, contentType as (Int) -> Any?) { index ->
            body(a_2(this), index, currentComposer.wrap(), 0)
        }
    }

    companion object {
        @JvmStatic fun a(scope: LazyListScope, key: Any?, content: Any, mask: Int) {
            val body = content as Function3<Any?, Any?, Any?, Any?>
            scope.item(if (mask and 1 != 0) null else key) { body(a_2(this), currentComposer.wrap(), 0) }
        }
    }
}
