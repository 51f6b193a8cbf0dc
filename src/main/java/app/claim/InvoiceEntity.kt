package app.claim

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Deleting an expense keeps its invoices and sets their expenseId to null. That is why expenseId
 * is nullable.
 */
@Entity(
    tableName = "invoices",
    foreignKeys = [ForeignKey(ExpenseEntity::class, ["expenseId"], ["id"], onDelete = ForeignKey.SET_NULL)],
    indices = [Index("fileHash"), Index(value = ["invoiceCode", "number", "amountCents"]), Index("requestCode")]
)
/**
 * Money fields hold whole cents as Long. The id defaults to a fresh random UUID on each
 * construction.
 */
data class InvoiceEntity(@PrimaryKey val id: String = UUID.randomUUID().toString(), val expenseId: String?, val number: String, val invoiceCode: String = "", val type: String = "UNSPECIFIED", val typeCode: String = "", val amountCents: Long, val date: String, val seller: String, val buyer: String = "", val buyerTaxNo: String = "", val taxCents: Long = 0, val checkCode: String = "", val sourceUri: String = "", val fileHash: String = "", val verificationCode: String = "UNVERIFIED", val verificationMessage: String = "尚未验真", val requestCode: String = "", val source: String = "手工录入", val detailsJson: String = "{}", val version: Long = 1, val createdAt: Long = System.currentTimeMillis(),
    val fieldsJson: String = "{}")
