package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room table audit_logs, one row per entry, keyed by the string id.
 */
@Entity(tableName = "audit_logs")
data class AuditLogEntity(
    @PrimaryKey val id: String,
    val operationId: String,
    val objectType: String,
    val objectId: String,
    val action: String,
    val summary: String,
    val createdAt: Long,
)
