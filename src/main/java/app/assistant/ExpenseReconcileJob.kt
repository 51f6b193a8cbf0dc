/*
 * Confirms one recorded chat operation against the cloud without running it twice. run checks
 * enterprise mode and finds the one message matching targetId and targetType. It submits that
 * message only if it has no receipt yet. It then pulls changes and confirms the receipt inside
 * repository.applyChanges. Finally it drops the stored fingerprint and resets the related UI
 * state.
 */
package app.assistant

import app.claim2.SpaceMode
import app.expense.requireUsableSpace

internal class ExpenseReconcileJob(
    private val service: WorkspaceViewModel,
    private val targetId: String,
    private val targetType: String,
) {
    suspend fun run() {
        require(service.uiState.value.requireUsableSpace() == SpaceMode.ENTERPRISE)
        val ownerKey = service.currentSpaceKey()
        val workspaceKey = service.currentActorKey()
        // singleOrNull returns null for zero or several matches, so a duplicate record also ends
        // in the error below.
        val targetMessage = service.repository.getChatMessages(ownerKey, workspaceKey).singleOrNull {
            it.rowId == targetId && it.command == targetType
        } ?: error("操作记录已变化，请重新核对")
        val receipt = (
            if (targetMessage.hasReceipt) targetMessage else service.submitOperation(targetMessage)
        )
        // A false pull throws before any local confirmation, so the receipt is never applied to
        // stale state.
        check(service.pullChanges()) { "云端已有执行回执，最新状态尚未同步，请稍后再次核对" }
        service.repository.applyChanges { service.confirmExecution(receipt) }
        service.prefs.edit().remove(receipt.fingerprint).apply()
        val action = receipt.source
        service.clearSpaceIfCurrent(action.actionId)
        when (receipt.command) {
            "updateRule", "saveRules" -> {
                service.uiState.value = service.uiState.value.copy(
                    editingRule = null,
                    pendingRules = emptyList(),
                )
            }
            "applyEnterpriseConfig" -> service.clearAll()
        }
        val expenseId = receipt.receiptId
        // Example: route "expense/{expenseId}" with receiptId "42" gives "expense/42". A route
        // with a null receiptId throws.
        val target = action.afterSaveRoute?.let { it.replace("{expenseId}", requireNotNull(expenseId)) }
        service.uiState.value = service.uiState.value.copy(
            message = "原操作已核对完成，未重复办理",
            savedId = if (target == null && action.savedKind != null) expenseId else null,
            savedKind = if (target == null) action.savedKind else null,
            routeRequest = target,
        )
    }
}
