/*
 * Runs one account credential action chosen by mode: sending an email verification code, changing
 * the password, or, for any other mode, running the email-code send behind a progress message by
 * building a mode-0 copy of itself. Every path talks to the SessionViewModel: it posts a request,
 * then updates verification fields, UI state and the account message, and invoke always returns
 * Unit.
 */
package app.expense.ui

import org.json.JSONObject
import java.util.Locale

// 账户相关操作，按 mode 区分：
// 0 发送邮箱验证码（first 接口地址，second 邮箱，third 用途），
// 1 修改密码（first 当前密码，second 新密码，third 确认密码），
// 其余在进度提示下执行发送邮箱验证码。
class CredentialActionTask(
    val viewModel: SessionViewModel,
    val first: String,
    val second: String,
    val third: String,
    val mode: Int,
) : () -> Any? {
    /**
     * Fixes mode to 1, so callers using this constructor always get the password-change path, with
     * first, second and third as current, new and confirmation passwords.
     */
    constructor(
        first: String,
        second: String,
        third: String,
        viewModel: SessionViewModel,
    ) : this(viewModel, first, second, third, 1)

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val endpoint = first
                val email = second
                val purpose = third
                // The request goes out before any state changes, so if send throws, the token,
                // retry time and message below are left untouched.
                viewModel.apiClient.send(endpoint, "sendEmailCode", JSONObject().put("email", email.trim()).put("purpose", purpose))
                viewModel.ensureIdentity()
                viewModel.verificationToken = ""
                // The email is stored trimmed and lower-cased with Locale.ROOT. A retry is allowed
                // 60,000 ms later, so a send at t=1,000,000 sets emailRetryAt to 1,060,000. Any
                // earlier verified window is reset to 0.
                viewModel.uiState.value = viewModel.uiState.value.copy(verificationEmail = email.trim().lowercase(Locale.ROOT), verificationPurpose = purpose, emailRetryAt = System.currentTimeMillis() + 60_000L, emailVerifiedUntil = 0L)
                // Only the reset_password purpose gets the first message text; every other purpose
                // gets the second.
                viewModel.applyAccount("emailSent", if (purpose == "reset_password") "如该邮箱已注册，验证码将发送至邮箱，五分钟内有效" else "验证码已发送，五分钟内有效")
            }

            1 -> {
                val currentPassword = first
                val newPassword = second
                // The checks run in order and throw IllegalArgumentException before any request.
                // An empty current password is therefore reported first, even when the new
                // password is also invalid.
                if (currentPassword.isEmpty()) {
                    throw IllegalArgumentException("请输入当前密码")
                }
                val length = newPassword.length
                // Length counts UTF-16 chars and both ends are inclusive: 8 and 128 pass, 7 and
                // 129 throw.
                if (length !in 8..128) {
                    throw IllegalArgumentException("新密码需为 8 至 128 位")
                }
                if (newPassword != third) {
                    throw IllegalArgumentException("两次输入的新密码不一致")
                }
                viewModel.submitAction("changePassword", JSONObject().put("currentPassword", currentPassword).put("newPassword", newPassword))
                viewModel.applyAccount("password", "密码已修改，请重新登录")
            }

            else -> {
                val endpoint = first
                // The endpoint, email and purpose pass unchanged into a mode-0 task, which
                // runWithProgress then executes.
                viewModel.runWithProgress("正在发送邮箱验证码", CredentialActionTask(viewModel, endpoint, second, third, 0))
            }
        }
        return Unit
    }
}
