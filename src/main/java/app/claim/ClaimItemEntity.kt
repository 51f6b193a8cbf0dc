/*
 * Room row for the claim_items table, keyed by claimId, holding one expense's requested amount in
 * cents.
 */
package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "claim_items")
data class ClaimItemEntity(
    @PrimaryKey @JvmField val claimId: String,
    @JvmField val expenseId: String,
    @JvmField val requestedAmountCents: Long,
    @JvmField val differenceReason: String = "",
    @JvmField val version: Long = 1
)
