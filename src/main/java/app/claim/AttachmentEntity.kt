/*
 * Room row describing a file attached to an expense, with its size and content hash.
 */
package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * The id and createdAt defaults are generated each time an instance is built without them.
 */
@Entity(tableName = "attachments")
data class AttachmentEntity(
    @PrimaryKey @JvmField val id: String = UUID.randomUUID().toString(),
    @JvmField val expenseId: String,
    @JvmField val name: String,
    @JvmField val uri: String,
    @JvmField val mimeType: String,
    @JvmField val sizeBytes: Long,
    @JvmField val sha256: String,
    @JvmField val createdAt: Long = System.currentTimeMillis()
)
