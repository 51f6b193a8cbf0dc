/*
 * Unlinks one invoice by running UnlinkInvoiceAction with a fresh id inside a Room transaction;
 * run returns the action's result.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.ExpenseRepository
import app.claim.InvoiceEntity
import app.claim.UnlinkInvoiceAction

/** Runs the invoice removal action within one database transaction. */
internal class RemoveInvoiceTransaction(
    private val viewModel: WorkspaceViewModel,
    private val invoice: InvoiceEntity,
) {
    suspend fun run() =
        viewModel.repository.database.withTransaction {
            UnlinkInvoiceAction(
                    viewModel.repository,
                    ExpenseRepository.newId(),
                    invoice
                )
                .execute()
        }
}
