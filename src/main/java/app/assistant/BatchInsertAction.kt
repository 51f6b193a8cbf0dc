package app.assistant

import app.expense.AttachInvoices
import app.claim.ExpenseRepository
import app.expense.ExpenseEntity
import androidx.room.withTransaction

/**
 * All invoices are attached to the expense under one fresh id inside a single Room transaction, so
 * they commit together or roll back together.
 */
class BatchInsertAction(
    val service: WorkspaceViewModel,
    val expense: ExpenseEntity,
    val invoices: ArrayList<Any?>
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val repository = service.repository
        val sessionId = ExpenseRepository.newId()
        return repository.db.withTransaction(AttachInvoices(repository, sessionId, invoices, expense, null))
    }
}
