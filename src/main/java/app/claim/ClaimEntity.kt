/*
 * Holds one expense claim row, with Room's primary key on id. status stores a ClaimStatus constant
 * name that the claim action handler parses, and version is raised by one on each handled
 * transition.
 */
package app.claim

import androidx.room.PrimaryKey

data class ClaimEntity(
    @PrimaryKey @JvmField val id: String,
    @JvmField val number: String,
    @JvmField val title: String,
    @JvmField val totalCents: Long,
    @JvmField val status: String,
    @JvmField val submittedAt: Long?,
    @JvmField val version: Long,
    @JvmField val createdAt: Long,
    @JvmField val applicationId: String? = null,
    @JvmField val purpose: String = "",
    @JvmField val payee: String = "",
    @JvmField val paymentReference: String = "",
    @JvmField val paidAt: Long? = null,
    @JvmField val fieldsJson: String = "{}",
)
