/*
 * Holds one expense row with money as whole cents; status, createdAt, invoice type, currency and
 * version use defaults when they are not given.
 */
package app.claim

data class ExpenseEntity(
    @JvmField val id: String,
    @JvmField val category: String,
    @JvmField val merchant: String,
    @JvmField val amountCents: Long,
    @JvmField val occurredAt: Long,
    @JvmField val invoiceNumber: String?,
    @JvmField val note: String,
    @JvmField val attachmentUri: String?,
    @JvmField val status: String = "AVAILABLE",
    @JvmField val createdAt: Long = System.currentTimeMillis(),
    @JvmField val invoiceType: String = "UNSPECIFIED",
    @JvmField val fieldsJson: String,
    @JvmField val currency: String = "CNY",
    @JvmField val version: Long = 1,
)
