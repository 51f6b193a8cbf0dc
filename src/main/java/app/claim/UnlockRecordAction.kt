package app.claim

import app.claim2.CloudExecution

/**
 * Writes a cloud request's values into its edit session only when the request has a receipt and
 * the session is ACTIVE.
 */
internal class UnlockRecordAction(
    private val repository: ExpenseRepository,
    private val request: CloudExecution,
) {
    suspend fun execute() {
        require(request.hasReceipt)
        val dao = repository.dao
        val session = requireNotNull(dao.getEditSession(request.rowId))
        // A mismatch throws, so callers must catch it.
        if (session.writerToken != request.operationId || session.state != "ACTIVE") {
            throw IllegalStateException("操作记录已变化，请重新核对")
        }
        dao.updateSession(
            session.copy(
                valuesJson = request.toJson(),
                localRevision = session.localRevision + 1,
                updatedAt = System.currentTimeMillis(),
            )
        )
    }
}
