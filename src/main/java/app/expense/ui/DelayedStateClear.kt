/*
 * Clears a status holder after a pause.
 */
package app.expense.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** 状态非空时等待 1.8 秒后清空。 */
class DelayedStateClear(
    val stateHolder: androidx.compose.runtime.MutableState<AppState?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (stateHolder.value != null) {
            delay(1800)
            // Clears whatever value is there by then; cancelling during the delay leaves it set.
            stateHolder.value = null
        }
    }
}
