/*
 * Deletes an invoice through the repository, sending its id and stored version, and returns the
 * save result.
 */
package app.assistant

import app.claim.InvoiceEntity
import app.claim.SaveResult

class UpdateInvoiceVersionJob(
    private val service: WorkspaceViewModel,
    private val invoice: InvoiceEntity,
) : suspend () -> SaveResult {
    override suspend operator fun invoke(): SaveResult =
        service.repository.deleteInvoice(invoice.invoiceId, invoice.version)
}
