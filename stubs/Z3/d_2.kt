// Stub: minified names in kotlin.coroutines: Z3.d_2 = Continuation (the runtime hands real ones, so the name is
// the real type; Java sites use Continuation), Z3.h = CoroutineContext.Key, Z3.a_2 = AbstractCoroutineContextElement.
package Z3

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

typealias d_2 = Continuation<Any?>

interface h : CoroutineContext.Key<CoroutineContext.Element>

abstract class a_2(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key)
