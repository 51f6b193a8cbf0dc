package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Each instance built without an explicit id gets a fresh random UUID key.
 */
@Entity(tableName = "attachments")
data class AttachmentEntity(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val expenseId: String,
    val name: String,
    val uri: String,
    val mimeType: String,
    val sizeBytes: Long,
    val sha256: String,
    val createdAt: Long = System.currentTimeMillis()
)
