/*
 * Adapts a no-argument suspend lambda to a scope-taking suspend function, ignoring the scope.
 */
package app.assistant

import kotlinx.coroutines.CoroutineScope

private class SuspendDelegate(private val delegate: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = delegate()
}
