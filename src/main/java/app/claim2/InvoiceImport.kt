package app.claim2

import app.ai.StoredFile

/**
 * State of one invoice import; expenseId, file and remoteUri may each be null.
 */
data class InvoiceImport(
    val id: String,
    val originalUri: String,
    val expenseId: String?,
    val mode: InvoiceMode,
    val file: StoredFile?,
    val remoteUri: String?,
    val phase: InvoicePhase,
    val invoices: List<ReceiptInvoice>,
    val nextPage: Int,
    val error: String
)
