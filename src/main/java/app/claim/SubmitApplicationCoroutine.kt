/*
 * Applies one status change to an application, guarded by duplicate-operation detection, an
 * optimistic version check and a transition table. Invoking the instance runs these steps in
 * order: dedupe, load, version compare, transition check, required comment, rule validation. Only
 * after all of them pass does it store the new status with an incremented version and append an
 * audit log entry. Each failing step returns early, so nothing is written.
 */
package app.claim

class SubmitApplicationCoroutine(
    private val action: String,
    private val repository: ExpenseRepository,
    private val ownerId: String,
    private val applicationId: String,
    private val currentVersion: Long,
    private val comment: String,
) {
    suspend operator fun invoke(): R<Unit> {
        // The action becomes part of the operation key; for example, SUBMITTED gives
        // application.SUBMITTED, used for the dedupe check and the audit log.
        val operation = "application.$action"
        // An operation that already ran returns its stored result
        repository.checkDuplicateOperation(ownerId, operation, applicationId)?.let { return it }
        val application = repository.dao.findApplication(applicationId) ?: return repository.failure("application.missing", "申请不存在")
        // The caller's version must equal the stored one, otherwise the application changed in
        // between.
        if (application.version != currentVersion) {
            return repository.failure("version.conflict", "申请已更新，请重新确认")
        }

        // A RETURNED application can be resubmitted; a SUBMITTED one can also go back to DRAFT;
        // any other status allows no action.
        val allowed = when (application.status) {
            "DRAFT", "RETURNED" -> setOf("SUBMITTED", "CANCELLED")
            "SUBMITTED" -> setOf("APPROVED", "RETURNED", "REJECTED", "DRAFT")
            else -> emptySet()
        }
        if (action !in allowed) {
            return repository.failure("state.invalid", "当前申请状态不允许此操作")
        }
        if (action in setOf("RETURNED", "REJECTED") && comment.isBlank()) {
            return repository.failure("comment.required", "请填写退回或驳回原因")
        }

        val ruleErrors = repository.validateApplication(application)
        // Rule errors block only SUBMITTED and APPROVED; returning or rejecting still proceeds.
        if (action in setOf("SUBMITTED", "APPROVED") && ruleErrors.isNotEmpty()) {
            return ValidationErrors(ruleErrors)
        }

        // Incrementing the version makes any caller still holding the old version fail the check
        // above.
        repository.dao.updateApplication(application.copy(status = action, version = application.version + 1))
        val summary = comment.ifBlank { "申请状态变更为 $action" }
        repository.appendAuditLog(ownerId, "application", applicationId, operation, summary)
        return SuccessResult(applicationId, "申请处理成功")
    }
}
