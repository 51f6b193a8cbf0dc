/*
 * Runs the body of a launchRequest call on the IO dispatcher through SessionResetEffect, then
 * settles the SessionViewModel state. It writes back only if the identity version captured at
 * launch still matches.
 */
package app.expense.ui

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitRegistrationCoroutine(
    private val label: Long,
    private val viewModel: SessionViewModel,
    private val requestId: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO, SessionResetEffect(label, viewModel, null, requestId) as suspend CoroutineScope.() -> Any?)
        } catch (t: CancellationException) {
            throw t
        } catch (t: Exception) {
            // Only report errors for the identity that started the request.
            if (label == viewModel.identityVersion) {
                val state = viewModel.uiState
                val value = state.value
                val message = t.message
                state.value = value.copy(
                    error = if (message != null) message.take(300) else "操作未完成，请稍后重试",
                )
            }
        } finally {
            // busy is cleared after success and failure alike, but only for the same identity.
            // After an identity change, this coroutine leaves busy as it is.
            if (label == viewModel.identityVersion) {
                val state = viewModel.uiState
                state.value = state.value.copy(busy = false, busyLabel = null)
            }
        }
    }
}
