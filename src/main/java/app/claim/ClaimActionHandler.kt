/*
 * Applies one requested status change to a stored expense claim. invoke runs its guards in order:
 * duplicate operation, missing claim, version mismatch, unknown action, disallowed transition,
 * missing comment or payment reference, then blocking validation issues. It returns at the first
 * guard that fails. Only after all pass does it save the claim, free linked expenses on rejection
 * or cancellation, record an approval and append an audit entry.
 */
package app.claim

import app.claim2.ValidationIssue

class ClaimActionHandler(
    private val action: String,
    private val claimService: WorkflowRepository,
    private val tenantId: String,
    private val claimId: String,
    private val expectedVersion: Long?,
    private val comment: String,
    private val paymentReference: String
) {
    suspend operator fun invoke(): Any {
        // For action "PAID" this gives "claim.paid", and the same name keys both the duplicate
        // check and the audit entry.
        val eventName = "claim.${action.lowercase()}"
        val dao = claimService.dao
        
        // 步骤 1: 检查重复操作
        claimService.checkDuplicateOperation(tenantId, eventName, claimId)?.let { return it }
        
        val claim = dao.getClaim(claimId) 
            ?: return claimService.failure("claim.missing", "报销单不存在")
        
        // 步骤 2: 检查版本冲突
        expectedVersion?.let { version ->
            if (claim.version != version) {
                // Reached only when the caller passed a version and it differs from the stored
                // one; a null expectedVersion skips the check.
                return claimService.failure("version.conflict", "单据已变化，请重新核对后确认")
            }
        }
        
        // 步骤 3: 验证状态转换
        val targetStatus = try {
            // An action name with no matching ClaimStatus constant makes valueOf throw, and that
            // is turned into the state.invalid failure.
            ClaimStatus.valueOf(action)
        } catch (_: Throwable) {
            null
        } ?: return claimService.failure("state.invalid", "不支持此操作")
        
        val currentStatus = ClaimStatus.valueOf(claim.status)
        // Transition table: a SUBMITTED claim may go to APPROVED, REJECTED, RETURNED or DRAFT but
        // not PAID, and REJECTED, PAID and CANCELLED claims accept nothing.
        val allowed = when (currentStatus) {
            ClaimStatus.DRAFT, ClaimStatus.RETURNED -> targetStatus in listOf(ClaimStatus.SUBMITTED, ClaimStatus.CANCELLED)
            ClaimStatus.SUBMITTED -> targetStatus in listOf(ClaimStatus.APPROVED, ClaimStatus.REJECTED, ClaimStatus.RETURNED, ClaimStatus.DRAFT)
            ClaimStatus.APPROVED -> targetStatus == ClaimStatus.PAID
            ClaimStatus.REJECTED, ClaimStatus.PAID, ClaimStatus.CANCELLED -> false
        }
        
        if (!allowed) {
            return ValidationErrors(
                listOf(ValidationIssue("state.invalid", "当前状态不允许执行此操作", blocking = true))
            )
        }
        
        // 步骤 4: 检查注释要求
        if (action in listOf("REJECTED", "RETURNED") && comment.isBlank()) {
            return claimService.failure("comment.required", "请填写处理原因，便于员工修改")
        }
        
        if (action == "PAID" && paymentReference.isBlank()) {
            return claimService.failure("payment.reference", "请填写实际付款流水或凭证号")
        }
        
        // 步骤 5: 验证报销单
        val issues = if (action in listOf("SUBMITTED", "APPROVED")) {
            // Only submission and approval run claim validation; every other action keeps an empty
            // issue list.
            claimService.validateClaim(claimId)
        } else {
            emptyList()
        }
        
        if (issues.any { it.blocking }) {
            return ValidationErrors(issues)
        }
        
        // 步骤 6: 更新状态
        val now = System.currentTimeMillis()
        // Each transition raises the version by one, so a caller still holding the old version is
        // refused next time.
        val updated = claim.copy(
            status = action,
            submittedAt = if (action == "SUBMITTED") now else claim.submittedAt,
            version = claim.version + 1,
            paymentReference = if (action == "PAID") paymentReference.trim() else claim.paymentReference,
            paidAt = if (action == "PAID") now else claim.paidAt
        )
        dao.updateClaim(updated)
        
        // 步骤 7: 如果是拒绝或取消，释放支出
        if (action in listOf("REJECTED", "CANCELLED")) {
            for (item in dao.getClaimItems(claimId)) {
                // Expenses whose lookup returns null are skipped, and each one found goes back to
                // AVAILABLE with its own version raised.
                dao.getExpense(item.expenseId)?.let { expense ->
                    dao.updateExpense(expense.copy(status = "AVAILABLE", version = expense.version + 1))
                }
            }
        }
        
        // 步骤 8: 记录审批
        val approvalId = WorkflowRepository.newId()
        // Approve, reject and return fall to APPROVER.
        val actorRole = when (action) {
            "PAID" -> "FINANCE"
            "SUBMITTED", "DRAFT", "CANCELLED" -> "EMPLOYEE"
            else -> "APPROVER"
        }
        
        dao.insertApprovalInTransaction(
            ApprovalEntity(
                id = approvalId,
                claimId = claimId,
                action = action,
                comment = comment,
                actorRole = actorRole
            )
        )
        
        // 步骤 9: 审计日志
        val auditComment = comment.ifBlank { "处理报销单" }
        // Any issues left here are non-blocking, so a non-empty list adds the prefix and then the
        // joined messages after the comment text.
        val warnings = issues.filter { !it.blocking }
            .joinToString(prefix = if (issues.isEmpty()) "" else "；规则提示：") { it.message }
        
        claimService.appendAuditLog(
            tenantId,
            "claim",
            claimId,
            eventName,
            "$auditComment$warnings"
        )
        
        return SuccessResult(claimId, if (action == "PAID") "已登记付款，报销流程完成" else "操作成功")
    }
}
