/*
 * Closes a stored record, adding one to its revision, only while its writer token still equals the
 * operation id.
 */
package app.claim

import app.claim2.CloudExecution

internal suspend fun ExpenseRepository.markInvoiceUsed(token: CloudExecution) {
    val current = dao.fetchRecordById(token.rowId) ?: throw IllegalArgumentException("Required value was null.")
    // A mismatch throws IllegalStateException.
    check(current.writerToken == token.operationId) { "操作记录已变化，请重新核对" }
    dao.updateRecord(current.copy(valuesJson = "{}", localRevision = current.localRevision + 1, state = "CLOSED", updatedAt = System.currentTimeMillis()))
}
