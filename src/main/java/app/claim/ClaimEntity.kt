package app.claim

import androidx.room.PrimaryKey

data class ClaimEntity(
    @PrimaryKey val id: String,
    val number: String,
    val title: String,
    val totalCents: Long,
    val status: String,
    val submittedAt: Long?,
    val version: Long,
    val createdAt: Long,
    val applicationId: String? = null,
    val purpose: String = "",
    val payee: String = "",
    val paymentReference: String = "",
    val paidAt: Long? = null,
    val fieldsJson: String = "{}",
)
