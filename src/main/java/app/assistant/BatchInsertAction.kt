/*
 * Runs as a suspend callback that attaches a list of invoices to one expense inside a single Room
 * transaction, under a freshly generated id. Each element is cast to InvoiceEntity inside the
 * transaction before the attach call.
 */
package app.assistant

import app.claim.attachInvoicesToExpense
import app.claim.ExpenseRepository
import app.claim.ExpenseEntity
import app.claim.InvoiceEntity
import androidx.room.withTransaction

class BatchInsertAction(
    val service: WorkspaceViewModel,
    val expense: ExpenseEntity,
    val invoices: ArrayList<Any?>
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val repository = service.repository
        val sessionId = ExpenseRepository.newId()
        return repository.db.withTransaction { repository.attachInvoicesToExpense(sessionId, invoices.map { it as InvoiceEntity }, expense) }
    }
}
