// Stub: R8-merged kotlin.ResultKt statics under the minified name W2.G6: a(t) = createFailure (a V3.i_2),
// b(result) = throwOnFailure (for V3.i_2 and for the real Result.Failure the coroutine machinery hands over).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package W2

object G6 {
    @JvmStatic fun a(exception: Throwable): Any = V3.i_2(exception)

    @JvmStatic fun b(result: Any?) {
        if (result is V3.i_2) throw result.exception
        if (result is Result.Failure) throw result.exception
    }
}
