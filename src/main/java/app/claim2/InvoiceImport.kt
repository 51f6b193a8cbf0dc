/*
 * Immutable snapshot of one import: its source, phase, invoices gathered so far, next page number
 * and error text.
 */
package app.claim2

import app.ai.StoredFile
import app.claim.InvoiceEntity

data class InvoiceImport(
    val id: String,
    val originalUri: String,
    val expenseId: String?,
    val mode: ImportSource,
    val file: StoredFile?,
    val remoteUri: String?,
    val phase: ImportStatus,
    val invoices: List<InvoiceEntity>,
    val nextPage: Int,
    val error: String
)
