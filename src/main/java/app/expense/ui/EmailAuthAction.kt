/*
 * Runs one of two e-mail account steps as a no-argument callback: checking a mailed code (mode 0)
 * or resetting the password (mode 1). The secondary constructors fix the mode and place their
 * arguments in the shared first and second slots, which invoke then reads differently per mode.
 * Both paths send a normalized address through the view model's apiClient and end with
 * applyAccount.
 */
package app.expense.ui

import org.json.JSONObject
import java.util.Locale

/** Mode 0 verifies an e-mail code (endpoint, email, purpose, code); mode 1 resets the password with a verified e-mail. */
class EmailAuthAction(
    private val viewModel: SessionViewModel,
    private val endpoint: String,
    private val email: String,
    private val first: String,
    private val second: String,
    private val mode: Int,
) : () -> Unit {
    /**
     * Here first holds the purpose and second the code.
     */
    constructor(viewModel: SessionViewModel, endpoint: String, email: String, purpose: String, code: String) :
        this(viewModel, endpoint, email, purpose, code, 0)

    /**
     * Argument order differs from the other constructor: the new password becomes first and its
     * confirmation second.
     */
    constructor(newPassword: String, confirmation: String, viewModel: SessionViewModel, email: String, endpoint: String) :
        this(viewModel, endpoint, email, newPassword, confirmation, 1)

    override fun invoke() {
        val normalized = email.trim().lowercase(Locale.ROOT)
        if (mode == 0) {
            val purpose = first
            val result = viewModel.apiClient.send(endpoint, "verifyEmailCode", JSONObject().put("email", normalized).put("purpose", purpose).put("code", second.trim()))
            viewModel.ensureIdentity()
            viewModel.verificationToken = result.getString("verificationToken")
            // The one expiresAt value fills both verificationExpiresAt and emailVerifiedUntil.
            val until = result.getLong("expiresAt")
            viewModel.uiState.value = viewModel.uiState.value.copy(verifiedEmail = normalized, verifiedPassword = purpose, verificationExpiresAt = until, emailVerifiedUntil = until)
            viewModel.applyAccount("emailVerified", null)
        } else {
            // Checked before any request, so mismatched entries send nothing and the exception
            // reaches the caller.
            if (first != second) throw IllegalArgumentException("两次输入的新密码不一致")
            viewModel.apiClient.send(endpoint, "resetPassword", JSONObject().put("email", normalized).put("newPassword", first)
                .put("verificationToken", viewModel.getCachedToken(normalized, "reset_password")))
            viewModel.applyAccount("password", "密码已重置，请重新登录")
        }
    }
}
