package app.claim

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexes on scope and createdAt speed lookups and ordering by those columns.
 */
@Entity(tableName = "chat_messages", indices = [Index("scope"), Index("createdAt")])
data class ChatEntity(
    @PrimaryKey val id: String,
    val scope: String,
    val author: String,
    val content: String,
    val source: String,
    val actionJson: String,
    val createdAt: Long,
)
