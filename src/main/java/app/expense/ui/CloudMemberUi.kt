/*
 * Immutable record of one member's identity, contact, roles, approval status, activity and
 * creation time.
 */
package app.expense.ui

data class CloudMemberUi(
    val id: String,
    val phone: String,
    val name: String,
    val role: String,
    val requestedRole: String,
    val approvalStatus: String,
    val active: Boolean,
    val createdAt: Long
)
