/*
 * Finishes an edit session and turns a failure into a user-facing error.
 */
package app.assistant

import java.util.concurrent.CancellationException

internal class ProcessWithErrorReport(
    private val model: WorkspaceViewModel,
    private val input: String,
    private val reason: String?
) {
    suspend fun run() {
        try {
            model.finishEditSession(input, reason)
        } catch (error: CancellationException) {
            throw error
        } catch (exception: Exception) {
            // The error shows only while reason is still the pending action id; otherwise the
            // failure is dropped silently.
            if (model.uiState.value.pendingActionId == reason) model.setError("处理结果尚未保存，请检查设备空间后重试", "input")
        }
    }
}
