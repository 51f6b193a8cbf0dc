package app.assistant

/** Removes an invoice from the pending imports of the current space (ActionAdapter's last kind). */
class RemoveTaskJob(private val model: WorkspaceViewModel, private val invoiceId: String) {
    suspend fun run() = model.processInvoiceImports(invoiceId)
}
