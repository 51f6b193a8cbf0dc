/*
 * Switches AI settings to a new configuration. It stops any running AI operation, writes the
 * settings off the main thread, then publishes the stored result and a message to the UI before
 * calling back.
 */
package app.assistant

import app.claim2.OperationKind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EnableAiJob(
    private val model: WorkspaceViewModel,
    private val onDone: () -> Unit,
    private val taskId: String,
    private val reason: String,
    private val extra: String?
) {
    suspend fun run() {
        // A running AI operation is cancelled before the config is saved.
        model.authMode.cancel(OperationKind.AI)
        // A null extra stays null instead of becoming an empty array.
        withContext(Dispatchers.IO) { model.aiConfigStore.saveConfig(taskId, reason, extra?.toCharArray()) }
        // The UI gets whatever loadConfig returns, not the arguments just passed.
        model.uiState.value = model.uiState.value.copy(aiConfig = model.aiConfigStore.loadConfig(), message = "AI 配置已安全保存")
        // Runs only after the save and the state update have finished without throwing.
        onDone()
    }
}
