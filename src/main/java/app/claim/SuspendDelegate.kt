/*
 * Forwards each invoke call to the wrapped suspend lambda.
 */
package app.claim

private class SuspendDelegate(private val delegate: suspend () -> Any?) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return delegate()
    }
}
