/*
 * Defines the Room table of invoices, each row optionally tied to an expense through expenseId.
 * Deleting that expense sets expenseId to null rather than removing the invoice. Amount and tax
 * are held as whole cents in Long fields.
 */
package app.claim

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Indexes back lookups by file hash, by the invoice code, number and amount triple, and by request
 * code.
 */
@Entity(
    tableName = "invoices",
    foreignKeys = [ForeignKey(ExpenseEntity::class, ["expenseId"], ["id"], onDelete = ForeignKey.SET_NULL)],
    indices = [Index("fileHash"), Index(value = ["invoiceCode", "number", "amountCents"]), Index("requestCode")]
)
/**
 * A new row gets a random UUID id and a creation time taken when it is built.
 */
data class InvoiceEntity(@PrimaryKey @JvmField val id: String = UUID.randomUUID().toString(), @JvmField val expenseId: String?, @JvmField val number: String, @JvmField val invoiceCode: String = "", @JvmField val type: String = "UNSPECIFIED", @JvmField val typeCode: String = "", @JvmField val amountCents: Long, @JvmField val date: String, @JvmField val seller: String, @JvmField val buyer: String = "", @JvmField val buyerTaxNo: String = "", @JvmField val taxCents: Long = 0, @JvmField val checkCode: String = "", @JvmField val sourceUri: String = "", @JvmField val fileHash: String = "", @JvmField val verificationCode: String = "UNVERIFIED", @JvmField val verificationMessage: String = "尚未验真", @JvmField val requestCode: String = "", @JvmField val source: String = "手工录入", @JvmField val detailsJson: String = "{}", @JvmField val version: Long = 1, @JvmField val createdAt: Long = System.currentTimeMillis(),
    @JvmField val fieldsJson: String = "{}") {
    /**
     * Alias that returns id, with no backing field.
     */
    val invoiceId: String get() = id
}
