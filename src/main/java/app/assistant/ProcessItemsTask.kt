/*
 * Persists the import state of each invoice item in list order, passing null each time.
 */
package app.assistant

import app.claim2.InvoiceImport

private suspend fun WorkspaceViewModel.processItemsTask(invoiceItems: List<InvoiceImport>, currentState: AppUiState) {
    for (invoiceItem in invoiceItems) {
        persistImportState(currentState, invoiceItem, null)
    }
}
