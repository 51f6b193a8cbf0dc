/*
 * Holds one parsed receipt: its fields, the amount in cents, a confidence score, the names of
 * fields left missing and the source.
 */
package app.assistant2

data class ReceiptResult(
    val category: String,
    val merchant: String,
    val amountCents: Long,
    val invoiceNumber: String,
    val note: String,
    val confidence: Double,
    val missingFields: List<String>,
    val sourceUri: String,
    val invoiceType: String,
)
