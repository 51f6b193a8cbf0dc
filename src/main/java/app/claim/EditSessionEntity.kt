package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * updatedAt defaults to when this object is constructed, not when Room writes the row.
 */
@Entity(tableName = "edit_session")
data class EditSessionEntity(
    @PrimaryKey val id: String,
    val spaceId: String,
    val actorId: String,
    val objectType: String,
    val targetId: String?,
    val baseVersion: Long?,
    val formSchemaVersion: Int = 1,
    val valuesJson: String = "{}",
    val parentSessionId: String? = null,
    val localRevision: Long = 1,
    val writerToken: String = "",
    val state: String = "ACTIVE",
    val updatedAt: Long = System.currentTimeMillis(),
)
