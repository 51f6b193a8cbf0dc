package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by claimId alone, so each claim has at most one item row.
 */
@Entity(tableName = "claim_items")
data class ClaimItemEntity(
    @PrimaryKey val claimId: String,
    val expenseId: String,
    val requestedAmountCents: Long,
    val differenceReason: String = "",
    val version: Long = 1
)
