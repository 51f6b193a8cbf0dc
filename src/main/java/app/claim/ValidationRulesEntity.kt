/*
 * Room table of claim validation settings keyed by id: cent thresholds and limits, switches for
 * several checks, a minimum item count and an update time.
 */
package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "validation_rules")
data class ValidationRulesEntity(@PrimaryKey @JvmField val id: String, @JvmField val attachmentThresholdCents: Long, @JvmField val singleExpenseLimitCents: Long, @JvmField val duplicateInvoiceEnabled: Boolean, @JvmField val merchantRequired: Boolean, @JvmField val noteRequired: Boolean, @JvmField val minimumClaimItems: Int, @JvmField val digitalInvoiceOnly: Boolean, @JvmField val updatedAt: Long)
