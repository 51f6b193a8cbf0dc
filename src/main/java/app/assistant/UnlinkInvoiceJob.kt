/*
 * Unlinks one invoice by submitting an unlinkInvoice action with the invoice's id and version and
 * a local unlink callback, then passes the outcome to applyResult.
 */
package app.assistant

import app.claim.InvoiceEntity
import org.json.JSONObject

internal class UnlinkInvoiceJob(
    private val service: WorkspaceViewModel,
    private val invoice: InvoiceEntity,
) {
    suspend fun run() {
        val payloadValue = JSONObject().put("id", invoice.id).put("version", invoice.version)
        service.applyResult(
            service.submitAction(
                "unlinkInvoice",
                payloadValue,
                { service.unlinkInvoice(invoice) },
            ),
            operationLabel = "invoice",
        )
    }
}
