/*
 * Saves a pre-trip application draft under optimistic versioning. A repeated operation returns its
 * earlier result. An existing row must match the caller's version and be DRAFT or RETURNED. The
 * input must pass validation before it is written in a Room transaction and audited.
 */
package app.claim

import androidx.room.CoroutinesRoom

class ApplicationSaveCoroutine(
    val service: WorkflowRepository,
    val tenantId: String,
    val application: ApplicationEntity,
) {
    suspend fun run(): Any {
        val id = application.id
        val workflowDao = service.workflowDao
        val duplicate = service.checkDuplicateOperation(tenantId, "application.save", id)
        if (duplicate != null) {
            return duplicate
        }
        val application = workflowDao.findApplicationById(id)
        // A missing row counts as a new application; e.g. a stored version 3 against an incoming 2
        // is rejected as locked.
        if (application != null && (application.version != this.application.version || !listOf("DRAFT", "RETURNED").contains(application.status))) {
            return service.failure("application.locked", "申请状态已变化，请刷新后重试")
        }
        val errors = service.validateApplication(this.application)
        if (!errors.isEmpty()) {
            return ValidationErrors(errors)
        }
        // Keeps the stored status (DRAFT for a new row) and bumps the stored version, so a new row
        // gets 1 and a stored 3 becomes 4.
        val updated = this.application.copy(status = application?.status ?: "DRAFT", version = (application?.version ?: 0L) + 1L)
        if (application == null) {
            // The two branches differ only in the last task argument, chosen by whether a row
            // already existed.
            CoroutinesRoom.Companion.execute(workflowDao.__db, true, ApplicationUpdateTask(workflowDao, updated, 0))
        } else {
            CoroutinesRoom.Companion.execute(workflowDao.__db, true, ApplicationUpdateTask(workflowDao, updated, 1))
        }
        service.appendAuditLog(tenantId, "application", id, "application.save", "保存事前申请和行程")
        return SuccessResult(id, "申请草稿已保存")
    }
}
