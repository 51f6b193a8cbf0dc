/*
 * Room row recording one approval action and comment on a claim.
 */
package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt defaults to construction time, not insert time.
 */
@Entity(tableName = "approvals")
data class ApprovalEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val claimId: String,
    @JvmField val action: String,
    @JvmField val comment: String,
    @JvmField val actorRole: String,
    @JvmField val createdAt: Long = System.currentTimeMillis()
)
