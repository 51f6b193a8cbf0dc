package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The threshold and limit fields are in cents, so they compare directly with
 * InvoiceEntity.amountCents.
 */
@Entity(tableName = "validation_rules")
data class ValidationRulesEntity(@PrimaryKey val id: String, val attachmentThresholdCents: Long, val singleExpenseLimitCents: Long, val duplicateInvoiceEnabled: Boolean, val merchantRequired: Boolean, val noteRequired: Boolean, val minimumClaimItems: Int, val digitalInvoiceOnly: Boolean, val updatedAt: Long)
