/*
 * Unlinks an invoice inside one database transaction under a fresh id, so all of the action's
 * writes commit or roll back together.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.ExpenseRepository
import app.claim.InvoiceEntity
import app.claim.UnlinkInvoiceAction

internal suspend fun WorkspaceViewModel.unlinkInvoice(row: InvoiceEntity) =
    repository.database.withTransaction { UnlinkInvoiceAction(repository, ExpenseRepository.newId(), row).execute() }
