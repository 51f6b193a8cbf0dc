/*
 * Links a list of invoices to one expense. It builds a JSON payload of the expense id and the
 * invoices, and passes it to submitAction with a block that runs LinkInvoicesAction inside one
 * Room transaction. On success with linkedRef, message and savedId are set directly. Every other
 * outcome goes through applyResult.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.ExpenseRepository
import app.claim.InvoiceEntity
import app.claim.LinkInvoicesAction
import app.claim.SuccessResult
import org.json.JSONObject

/** Links invoices to the selected expense and reports the result. */
internal class LinkExpenseCoroutine(
    private val viewModel: WorkspaceViewModel,
    private val expenseId: String,
    private val invoices: ArrayList<InvoiceEntity>,
    private val linkedRef: String?,
) {
    suspend fun run() {
        val associated =
            JSONObject()
                .put("expenseId", expenseId)
                .put("invoices", viewModel.toJsonArray(invoices))
        val outcome =
            viewModel.submitAction("linkInvoices", associated) {
                // The transaction rolls back every link if the action throws partway.
                viewModel.repository.database.withTransaction {
                    LinkInvoicesAction(
                            viewModel.repository,
                            ExpenseRepository.newId(),
                            expenseId,
                            invoices,
                        )
                        .execute()
                }
            }
        // Success alone is not enough; without linkedRef there is no savedId to show, so the
        // generic path is used.
        if (outcome is SuccessResult && linkedRef != null) {
            viewModel.uiState.value =
                viewModel.uiState.value.copy(
                    message = outcome.message,
                    savedId = linkedRef,
                )
        } else {
            viewModel.applyResult(outcome, "expense")
        }
    }
}
