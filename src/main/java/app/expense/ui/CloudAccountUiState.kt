/*
 * Holds the account screens' immutable state. Every field has a default, so CloudAccountUiState()
 * is the idle state with no members, no texts and every Long time at 0L.
 */
package app.expense.ui

/** The account screens' state held by [SessionViewModel] (also read as AccountState). */
data class CloudAccountUiState(
    @JvmField val busy: Boolean = false,
    val busyLabel: String? = null,
    val message: String? = null,
    val error: String? = null,
    val members: List<CloudMemberUi> = emptyList(),
    val invitation: String? = null,
    val lastSyncedAt: Long = 0L,
    val refreshedSection: String? = null,
    val verificationEmail: String = "",
    val verificationPurpose: String = "",
    val emailRetryAt: Long = 0L,
    val emailVerifiedUntil: Long = 0L,
    val verifiedEmail: String = "",
    val verifiedPassword: String? = null,
    val verificationExpiresAt: Long = 0L,
)

/**
 * This is only a second name for the same type, so values pass between code using either name
 * without any conversion.
 */
typealias AccountState = CloudAccountUiState
