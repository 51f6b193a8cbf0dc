/*
 * Builds click handlers: one opens a selection at an index, and one routes to a record from a
 * query result in the chat conversation. RecordUpdateAction reads the current UI state and
 * resolves the record through getRecordAtPosition. It sets routeRequest, and any failure becomes
 * an error message.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.ChatMessage
import app.assistant.WorkspaceViewModel
import app.assistant2.getRecordAtPosition

/**
 * Sets the index before making the view visible, so the shown view sees the chosen index.
 */
fun selectIndexAction(index: Int, selectedIndex: MutableState<Int>, visible: MutableState<Boolean>): () -> Unit = {
    selectedIndex.value = index
    visible.value = true
}

class RecordUpdateAction(
    val viewModel: WorkspaceViewModel,
    val message: ChatMessage,
    val value: Int,
) : () -> Unit {

    override fun invoke() {
        val value2 = this.value
        val messageId = this.message.id
        try {
            val value = this.viewModel.uiState.value
            // Navigation is refused until business data is loaded and fresh; the exception is
            // caught below and shown to the user.
            if (!value.businessDataReady || value.businessStateStale) {
                throw IllegalStateException("请先同步最新业务状态")
            }
            // The source message must still be in the conversation and carry a query page,
            // otherwise the record can't be resolved.
            val queryPage = value.conversation.firstOrNull { it.id == messageId }?.queryPage
                ?: throw IllegalStateException("查询记录已不可见，请重新查询")
            val recordAtPosition = getRecordAtPosition(value, queryPage, value2)
            val mutableUiState = this.viewModel.uiState
            mutableUiState.value = mutableUiState.value.copy(
                routeRequest = WorkspaceViewModel.recordKey(recordAtPosition)
            )
        } catch (e: Exception) {
            // Exceptions without a message fall back to a generic record-not-visible text,
            // reported under the input category.
            this.viewModel.setError(e.message ?: "记录暂不可见，请重新查询", "input")
        }
    }
}
