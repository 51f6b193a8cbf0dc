/*
 * Room entity for the audit_logs table: one row records one operation on an object, keyed by a
 * string id.
 */
package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "audit_logs")
data class AuditLogEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val operationId: String,
    @JvmField val objectType: String,
    @JvmField val objectId: String,
    @JvmField val action: String,
    @JvmField val summary: String,
    @JvmField val createdAt: Long,
)
