/*
 * Describes a Room row for one edit session, keyed by id and scoped by space and actor, with form
 * values held as a JSON string and defaults that describe a new active session.
 */
package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "edit_session")
data class EditSessionEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val spaceId: String,
    @JvmField val actorId: String,
    @JvmField val objectType: String,
    @JvmField val targetId: String?,
    @JvmField val baseVersion: Long?,
    @JvmField val formSchemaVersion: Int = 1,
    @JvmField val valuesJson: String = "{}",
    @JvmField val parentSessionId: String? = null,
    @JvmField val localRevision: Long = 1,
    @JvmField val writerToken: String = "",
    @JvmField val state: String = "ACTIVE",
    @JvmField val updatedAt: Long = System.currentTimeMillis(),
) {
    /**
     * Read-only alias that returns the primary key id unchanged.
     */
    val sessionId: String get() = id
}
