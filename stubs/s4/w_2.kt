// Stub: minified names in kotlinx.coroutines: s4.w_2 = CoroutineScope (the runtime hands real ones, so the name is
// the real type; Java sites use CoroutineScope), s4.E_2 = Dispatchers (a = Default, b = IO),
// s4.x_2.y = withContext, s4.z = withTimeout.
package s4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

typealias w_2 = CoroutineScope

object E_2 {
    @JvmField val a: CoroutineContext = Dispatchers.Default
    @JvmField val b: CoroutineContext = Dispatchers.IO
}

object x_2 {
    /** withContext(context, block) called with its continuation, as compiled code does. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun y(context: CoroutineContext, block: Any?, continuation: Continuation<Any?>): Any? {
        val call: suspend () -> Any? = { withContext(context, block as suspend CoroutineScope.() -> Any?) }
        return call.startCoroutineUninterceptedOrReturn(continuation)
    }
}

suspend fun <T> z(timeMillis: Long, block: suspend CoroutineScope.() -> T): T = withTimeout(timeMillis, block)
