package app.assistant

import app.claim2.InvoiceImport
import app.expense.getSyncKey

internal suspend fun WorkspaceViewModel.batchProgressTask(
    invoiceImports: List<InvoiceImport>,
    state: AppUiState,
    skippedInvoiceIds: Set<String>
) {
    // Clear dirty so edits made before this batch don't stop it.
    dirty = false
    var processed = 0
    for ((index, item) in invoiceImports.withIndex()) {
        if (dirty || currentSyncKey() != state.getSyncKey()) break
        uiState.value = uiState.value.copy(busyLabel = "正在处理第 ${index + 1}/${invoiceImports.size} 个原件")
        // processed counts items still pending: skipped ids plus failed recognitions.
        if (item.id in skippedInvoiceIds || !recognizeReceipt(state, item.id, cancelOnStateChange = false)) processed++
    }
    // If the sync key changed, leave the status to the newer state.
    if (currentSyncKey() != state.getSyncKey()) return
    uiState.value = uiState.value.copy(
        message = when {
            dirty -> "已暂停，原件与处理进度已保留，可在票池继续"
            processed > 0 -> "本批处理结束，${processed} 个原件待处理；可逐个重试或手工填写，其余结果已保留"
            else -> "本批 ${invoiceImports.size} 个原件已处理，请在待核对票据中逐张确认"
        }
    )
}
