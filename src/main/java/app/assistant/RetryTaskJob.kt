/*
 * Starts receipt recognition again for one invoice import after three checks. Each failed check
 * throws IllegalStateException through error().
 */
package app.assistant

import app.claim2.SpaceMode
import app.expense.resolveSpaceMode

internal class RetryTaskJob(
    private val model: WorkspaceViewModel,
    private val taskId: String,
    private val flag: Boolean
) {
    suspend fun run() {
        val state = model.uiState.value
        // A locked space stops the retry.
        if (state.resolveSpaceMode() == SpaceMode.LOCKED) error("请先进入原数据空间")
        // The import must still be listed in the model's state.
        val task = model.state.value.invoiceImports.firstOrNull { it.id == taskId } ?: error("这项任务已处理，请刷新票池")
        // Imports whose originals are still being retained are refused for now.
        if (task.id in model.uiState.value.retainingInvoiceIds) error("正在保留原件，请稍后重试")
        model.dirty = false
        // Recognition gets the UI state read at the start, not a fresh one.
        model.recognizeReceipt(state = state, importId = task.id, manual = flag)
    }
}
