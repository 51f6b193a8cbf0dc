package app.assistant

import app.claim.InvoiceEntity

class UpdateInvoiceVersionJob(
    private val service: WorkspaceViewModel,
    private val invoice: InvoiceEntity,
) : suspend () -> Any? {
    /**
     * Sends the version held by this invoice object, not one reloaded from storage.
     */
    override suspend operator fun invoke(): Any? =
        service.repository.updateInvoiceVersion(invoice.invoiceId, invoice.version)
}
