package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt defaults to construction time in epoch milliseconds.
 */
@Entity(tableName = "approvals")
data class ApprovalEntity(
    @PrimaryKey val id: String,
    val claimId: String,
    val action: String,
    val comment: String,
    val actorRole: String,
    val createdAt: Long = System.currentTimeMillis()
)
