/*
 * Room entity for the chat_messages table, one message per row, indexed on scope and createdAt to
 * speed lookups filtered or ordered by them.
 */
package app.claim

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "chat_messages", indices = [Index("scope"), Index("createdAt")])
data class ChatEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val scope: String,
    @JvmField val author: String,
    @JvmField val content: String,
    @JvmField val source: String,
    @JvmField val actionJson: String,
    @JvmField val createdAt: Long,
)
