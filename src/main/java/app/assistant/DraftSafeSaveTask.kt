/*
 * Reports a draft-save error only while the sync key still matches.
 */
package app.assistant

import app.expense.getSyncKey

internal suspend fun WorkspaceViewModel.draftSafeSaveTask(state: AppUiState) {
    if (currentSyncKey() == state.getSyncKey()) setError("草稿尚未安全保存。当前输入仍在页面，请检查设备剩余空间后再次保存或保留。", "draft.save")
}
