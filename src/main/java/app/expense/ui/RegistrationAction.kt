package app.expense.ui

import org.json.JSONObject
import java.util.regex.Pattern
import android.util.Patterns

class RegistrationAction : () -> Unit {
    val kind: Int
    val authService: AccountViewModel
    val email: Any
    val name: Any
    val password: Any
    val role: Any
    val enterpriseCode: Any
    val captcha: Any

    constructor(
        authService: AccountViewModel,
        email: s0.U_2,
        name: s0.U_2,
        password: s0.U_2,
        role: s0.U_2,
        enterpriseCode: s0.U_2,
        captcha: s0.U_2,
        kind: Int,
    ) {
        this.kind = kind
        this.authService = authService
        this.email = email
        this.name = name
        this.password = password
        this.role = role
        this.enterpriseCode = enterpriseCode
        this.captcha = captcha
    }

    /**
     * This constructor always sets kind 2 and stores plain Strings. Invoke's kinds 0 and 1 cast
     * the same fields to s0.U_2, so only the other constructor suits them.
     */
    constructor(
        email: String,
        name: String,
        password: String,
        role: String,
        authService: AccountViewModel,
        enterpriseCode: String,
        captcha: String,
    ) {
        this.kind = 2
        this.email = email
        this.name = name
        this.password = password
        this.role = role
        this.authService = authService
        this.enterpriseCode = enterpriseCode
        this.captcha = captcha
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val first = (email as s0.U_2).value as String
                val second = (name as s0.U_2).value as String
                val third = (password as s0.U_2).value as String
                val roleState = role as s0.U_2
                val fourth = roleState.value as String
                val fifth = (enterpriseCode as s0.U_2).value as String
                val sixth = (captcha as s0.U_2).value as String
                authService.submitForm(first, second, third, fourth, fifth, sixth)
                // Only kind 0 resets the role after submitting. Kind 1 keeps every field as
                // entered.
                roleState.value = ""
            }
            1 -> {
                val first = (email as s0.U_2).value as String
                val second = (name as s0.U_2).value as String
                val third = (password as s0.U_2).value as String
                val fourth = (role as s0.U_2).value as String
                val fifth = (enterpriseCode as s0.U_2).value as String
                val sixth = (captcha as s0.U_2).value as String
                authService.submitForm(first, second, third, fourth, fifth, sixth)
            }
            else -> {
                val username = email as String
                val fullName = name as String
                val secret = password as String
                val requestedRole = role as String
                // Username must be a mainland mobile number or an e-mail address
                val pattern = Pattern.compile("^1[3-9]\\d{9}$")
                // Each require throws IllegalArgumentException with its message before any request
                // is sent.
                require(pattern.matcher(r4.j_2.L(username).toString()).matches() ||
                    Patterns.EMAIL_ADDRESS.matcher(r4.j_2.L(username).toString()).matches()) { "请填写正确的邮箱或手机号" }
                require(r4.j_2.L(fullName).toString().length in 1..100) { "请填写真实姓名" }
                // The length is counted on the raw password, which is also the value sent
                // unchanged.
                require(secret.length in 8..128) { "密码需为 8 至 128 位" }
                require(requestedRole in AccountViewModel.REQUESTABLE_ROLES) { "请选择申请角色" }
                val client = authService.apiClient
                client.send(
                    r4.j_2.M(enterpriseCode as String, charArrayOf('/')),
                    "requestRegistration",
                    JSONObject()
                        .put("username", r4.j_2.L(username).toString())
                        .put("enterpriseCode", r4.j_2.L(captcha as String).toString())
                        .put("name", r4.j_2.L(fullName).toString())
                        .put("verificationToken", authService.getCachedToken(username, "register"))
                        .put("password", secret)
                        .put("requestedRole", requestedRole),
                )
                // This is reached only if client.call returns without throwing.
                authService.applyAccount(
                    "registration",
                    "注册申请已提交，管理员审核通过后才能登录",
                )
            }
        }
    }
}
