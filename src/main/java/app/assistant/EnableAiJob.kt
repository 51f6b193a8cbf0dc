package app.assistant

import app.claim2.OperationKind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EnableAiJob(
    private val model: WorkspaceViewModel,
    private val onDone: () -> Unit,
    private val taskId: String,
    private val reason: String,
    private val extra: String
) {
    suspend fun run() {
        // The mode switches to AI before the config is saved.
        model.authMode.value = OperationKind.AI
        // If the save fails, the state update and onDone are both skipped.
        withContext(Dispatchers.IO) { saveAiConfig(model = model, taskId = taskId, reason = reason, extra = extra) }
        model.uiState.value = model.uiState.value.copy(aiConfig = model.aiConfigStore.loadConfig(), message = "AI 配置已安全保存")
        onDone()
    }
}
