/*
 * Submits an invoice removal carrying its id and version, applies the outcome, and on success asks
 * the UI to route onward.
 */
package app.assistant

import org.json.JSONObject

import app.claim.InvoiceEntity
import app.claim.SuccessResult

internal suspend fun WorkspaceViewModel.removeInvoice(invoice: InvoiceEntity) {
    val payload = JSONObject()
        .put("id", invoice.invoiceId)
        .put("version", invoice.version)

    val result = submitAction("removeInvoice", payload, UpdateInvoiceVersionJob(this, invoice))

    applyResult(result, null)

    if (result is SuccessResult) {
        // For expenseId "e1" the route is "expense/e1"; an invoice without an expenseId routes to
        // "invoice_pool".
        uiState.value = uiState.value.copy(routeRequest = invoice.expenseId?.let { "expense/$it" } ?: "invoice_pool")
    }
}
