/*
 * Suspends until the model's state flow emits a state holding the target session in its space,
 * then returns that state; without such an emission it keeps waiting.
 */
package app.assistant

import app.claim.EditSessionEntity
import kotlinx.coroutines.flow.first

internal class LoadItemsJob(private val model: WorkspaceViewModel, private val target: EditSessionEntity) {
    // 挂起直到状态中出现目标编辑会话
    suspend fun run(): AppUiState = model.state.first { ContainsItemCheck(target).check(it) }
}
