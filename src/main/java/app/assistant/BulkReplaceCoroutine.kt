/*
 * Attaches the given invoices to an expense in one Room transaction under a fresh operation id and
 * returns the repository's result as a SaveResult.
 */
package app.assistant

import androidx.room.withTransaction

import app.claim.ExpenseRepository
import app.claim.Expense
import app.claim.InvoiceEntity
import app.claim.SaveResult
import app.claim.attachInvoicesToExpense

internal suspend fun WorkspaceViewModel.bulkReplace(
    group: Expense,
    items: List<InvoiceEntity>
): SaveResult {
    val operationId = ExpenseRepository.newId()
    return repository.database.withTransaction {
        repository.attachInvoicesToExpense(operationId, items, group) as SaveResult
    }
}
