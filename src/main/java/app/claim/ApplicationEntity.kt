/*
 * Room row for a pre-trip application. JSON text columns hold its details, trips and extra fields,
 * totalCents holds the amount in cents, and version goes up by one on each save.
 */
package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ApplicationEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val number: String,
    @JvmField val title: String,
    @JvmField val reason: String,
    @JvmField val department: String,
    @JvmField val applicant: String,
    @JvmField val detailsJson: String,
    @JvmField val tripsJson: String,
    @JvmField val totalCents: Long,
    @JvmField val status: String,
    @JvmField val version: Long,
    @JvmField val createdAt: Long,
    @JvmField val fieldsJson: String
)
