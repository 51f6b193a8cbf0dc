/*
 * Checks an assistant action against the current UI state before it runs, returning a user-facing
 * message when it is refused or null when allowed. Checks run in a fixed order: enterprise role
 * and ownership checks by action verb, then an offline block, then payload checks for creating or
 * updating a claim, paying, reversing a payment, and returning or rejecting. isSameVersion
 * compares the live state with the state that was shown, so an action confirmed on stale data can
 * be detected.
 */
package app.expense

import app.assistant.AppUiState
import app.assistant2.AssistantAction
import app.claim2.ExpenseSupport
import app.claim2.SpaceMode

internal fun AssistantAction.validateAction(ui: AppUiState): String? {
    val mode = resolveSpaceMode(ui)
    val payload = payload
    val entityId = payload.optString("id")
    // For "APPROVE_CLAIM" this gives "CLAIM"; a kind with no underscore is returned whole.
    val docType = kind.substringAfterLast('_', kind)

    // 企业空间下按身份校验审批、提交/撤回、付款登记与规则管理权限
    if (mode == SpaceMode.ENTERPRISE) {
        // The verb is the text before the first underscore, e.g. "RETURN_CLAIM" gives "RETURN".
        if (kind.substringBefore('_') in listOf("APPROVE", "RETURN", "REJECT") &&
            !ExpenseSupport.canUseDocumentType(ui, entityId, docType)
        ) {
            return "当前身份或审批节点不允许处理这张单据"
        }
        if (kind.substringBefore('_') in listOf("SUBMIT", "WITHDRAW") &&
            !canViewItem(ui, docType, entityId)
        ) {
            return "只能提交或撤回本人的单据"
        }
        // A missing cloud or role is null, which is not in the list, so it is refused.
        if (kind in listOf("PAY_CLAIM", "REVERSE_PAYMENT") &&
            ui.cloud?.role !in listOf("SUPER_ADMIN", "ADMIN", "FINANCE")
        ) {
            return "当前身份没有付款登记或冲正权限"
        }
        if (kind in listOf("DELETE_RULE", "TOGGLE_RULE", "PROPOSE_RULE") && !ExpenseSupport.isAdminRole(ui)) {
            return "当前身份没有企业规则管理权限"
        }
    }
    // In offline mode every kind except EXPORT_EXPENSES is refused, including ones that passed the
    // checks above.
    if (mode == SpaceMode.OFFLINE && kind != "EXPORT_EXPENSES") return "企业空间离线，请联网后核对执行"

    if (kind in listOf("CREATE_CLAIM", "UPDATE_CLAIM")) {
        val existingClaimId = if (kind == "UPDATE_CLAIM") payload.optString("id") else null
        val existingClaim = if (kind == "UPDATE_CLAIM") {
            ui.claims.firstOrNull { it.id == existingClaimId }
        } else {
            null
        }
        // An update needs the claim to exist, be visible to the user, and still be DRAFT or
        // RETURNED.
        if (kind == "UPDATE_CLAIM" &&
            (
                existingClaim == null ||
                    !canViewItem(ui, "CLAIM", existingClaim.id) ||
                    existingClaim.status !in listOf("DRAFT", "RETURNED")
                )
        ) {
            return "这张报销单不能修改，请重新选择本人的草稿或退回单据"
        }
        val claimPayload = if (kind == "UPDATE_CLAIM") {
            // An update must carry a "changes" object; otherwise the function returns here through
            // the elvis.
            payload.optJSONObject("changes") ?: return "请明确本次修改内容"
        } else {
            payload
        }
        val existingItemIds = if (existingClaimId != null) {
            ui.claimItems.filter { it.claimId == existingClaimId }.map { it.expenseId }.toSet()
        } else {
            emptySet()
        }
        val requestedItems = claimPayload.optJSONArray("expenseIds")
        // An "expenseIds" array is used as given; an update without that key keeps the claim's
        // current items; a key that is not an array gives an empty list, which fails the count
        // check below.
        val itemIds = requestedItems?.let { array ->
            (0 until array.length()).map { array.optString(it) }
        } ?: if (kind == "UPDATE_CLAIM" && !claimPayload.has("expenseIds")) {
            existingItemIds.toList()
        } else {
            emptyList()
        }
        // 费用须为 1 至 100 笔且互不重复
        if (itemIds.isEmpty() || itemIds.size > 100 || itemIds.distinct().size != itemIds.size) {
            return "请选择 1 至 100 笔不重复的本人费用"
        }
        val expensesById = ui.expenses.associateBy { it.id }
        if (
            itemIds.any {
                val expense = expensesById[it]
                expense == null ||
                    !canViewItem(ui, "EXPENSE", it) ||
                    expense.status != "AVAILABLE" &&
                    !(expense.status == "CLAIMED" && it in existingItemIds)
            }
        ) {
            return "所选费用已不可见、不属于本人或已被其他单据占用，请重新选择"
        }
        // 更新草稿时未给 applicationId 键则沿用草稿原值
        val applicationId = if (claimPayload.has("applicationId")) {
            // A blank value or the literal "null" unlinks the application.
            claimPayload.optString("applicationId").takeUnless { it.isBlank() || it == "null" }
        } else {
            existingClaim?.applicationId
        }
        // A linked application must be visible and APPROVED.
        if (applicationId != null &&
            (
                !canViewItem(ui, "APPLICATION", applicationId) ||
                    ui.applications.none { it.id == applicationId && it.status == "APPROVED" }
                )
        ) {
            return "只能关联本人已批准的申请，请重新选择"
        }
    } else if (kind == "PAY_CLAIM" && payload.optString("paymentReference").isBlank()) {
        return "请补充实际付款凭证号"
    } else if (kind == "REVERSE_PAYMENT" && payload.optString("reason").isBlank()) {
        return "请补充付款冲正原因"
    } else if (kind.substringBefore('_') in listOf("RETURN", "REJECT")) {
        if (payload.optString("comment").isBlank()) return "请补充处理原因"
    }
    return null
}

// 待执行动作、同步键与会话都与展示时一致，且该会话的本地修订号未变，才视为同一版本；没有会话时只比前三项。
internal fun AppUiState.isSameVersion(displayed: AppUiState): Boolean =
    (
        displayed.pendingActionId != null &&
            pendingActionId == displayed.pendingActionId &&
            getSyncKey(this) == getSyncKey(displayed) &&
            assistantSessionId == displayed.assistantSessionId &&
            displayed.assistantSessionId?.let { sessionId ->
                val displayedSession = displayed.editSessions.firstOrNull { it.id == sessionId }
                // If the session is missing from either state, the versions differ.
                val session = editSessions.firstOrNull { it.id == sessionId }
                displayedSession != null &&
                    session != null &&
                    session.localRevision == displayedSession.localRevision
            } ?: true
        )
