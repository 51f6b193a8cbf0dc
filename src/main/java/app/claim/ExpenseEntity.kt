/*
 * Holds one expense row with money as whole cents; status, createdAt, invoice type, currency and
 * version use defaults when they are not given.
 */
package app.claim

data class ExpenseEntity(
    val id: String,
    val category: String,
    val merchant: String,
    val amountCents: Long,
    val occurredAt: Long,
    val invoiceNumber: String?,
    val note: String,
    val attachmentUri: String?,
    val status: String = "AVAILABLE",
    val createdAt: Long = System.currentTimeMillis(),
    val invoiceType: String = "UNSPECIFIED",
    val fieldsJson: String,
    val currency: String = "CNY",
    val version: Long = 1,
)
