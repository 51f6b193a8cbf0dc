// Stub: minified names in kotlinx.coroutines.flow: v4.t = MutableStateFlow (the view model's event flow; a real
// flow on both sides, so the name is the real type) and v4.g = Flow.first(predicate) (low confidence).
package v4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

typealias t = MutableStateFlow<Any?>

suspend fun <T> g(flow: Flow<T>, predicate: suspend (T) -> Boolean): T = flow.first(predicate)
