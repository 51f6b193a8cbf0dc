package app.claim

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Version increases by one on every save and guards against concurrent edits.
 */
@Entity
data class ApplicationEntity(
    @PrimaryKey val id: String,
    val number: String,
    val title: String,
    val reason: String,
    val department: String,
    val applicant: String,
    val detailsJson: String,
    val tripsJson: String,
    val totalCents: Long,
    val status: String,
    val version: Long,
    val createdAt: Long,
    val fieldsJson: String
)
