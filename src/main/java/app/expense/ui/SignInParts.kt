package app.expense.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.assistant.WorkspaceViewModel
import app.expense.FormFields
import kotlinx.coroutines.delay
import s0.U_2
import s0.compose

// Parts of the enterprise sign-in panel (AuthScreenLambda) and the e-mail code step (emailStep), written from their callers.
// In AuthScreenLambda the state called verificationCode holds the server address (emailStep's endpoint).

/** A single-line text field, as the decompiled forms call it with an explicit composer. */
fun FormFields.textField(label: String, value: String, onChange: (String) -> Unit, hint: String?, readOnly: Boolean, maxLines: Int,
                         multiline: Boolean, composer: Composer, changed: Int, defaults: Int) =
    composer.compose { OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text(label) }, singleLine = !multiline) }

object AuthFields {
    @JvmStatic
    fun secretField(label: String, value: String, onChange: (String) -> Unit, composer: Composer, changed: Int) = composer.compose {
        OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true, visualTransformation = PasswordVisualTransformation())
    }

    /** The role asked for in a registration request, one of [SessionViewModel.ROLES]. */
    @JvmStatic
    fun roleField(label: String, value: String, onChange: (String) -> Unit, composer: Composer, changed: Int) = composer.compose {
        EnumDropdown(label, value.label(), SessionViewModel.ROLES.map { it.label() }) { picked -> onChange(SessionViewModel.ROLES.first { it.label() == picked }) }
    }
}

object AuthButtonLabels {

    @JvmField val loginLabel = labelSlot("登录企业空间")
    @JvmField val createLabel = labelSlot("创建并进入企业")
    @JvmField val registerLabel = labelSlot("提交注册申请")
    @JvmField val inviteLabel = labelSlot("加入并登录")
}

/** A card around a column body given as a decompiled lambda (scope, composer, changed). */
object Panels {
    @JvmStatic
    fun Panel(title: String?, content: Any, composer: Composer, changed: Int, defaults: Int) = composer.compose {
        app.expense.ui.Panel(title) { (content as (Any?, Any?, Any?) -> Any?)(this, currentComposer, 0) }
    }
}

/** The account operation picked: the password typed for another operation is dropped. */
class ModeSelectAction(private val mode: MutableState<String>, private val password: MutableState<String>, private val kind: Int) : (String) -> Unit {
    override fun invoke(picked: String) {
        if (mode.value != picked) password.value = ""
        mode.value = picked
    }
}

/** The registration request, sent by the first commit's RegistrationAction. */
class RegisterRequestAction(private val accounts: SessionViewModel, private val endpoint: MutableState<*>, private val account: MutableState<*>,
                            private val name: MutableState<*>, private val password: MutableState<*>, private val role: MutableState<*>,
                            private val companyCode: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() = RegistrationAction(accounts, U_2.of(account), U_2.of(name), U_2.of(password), U_2.of(role), U_2.of(endpoint),
        U_2.of(companyCode), kind).invoke()
}

/** Ticks [now] each second while a resend cooldown or a verification deadline lies ahead. */
suspend fun ElapsedTimerLoop(account: CloudAccountUiState, now: MutableState<Long>) {
    while (true) {
        now.value = System.currentTimeMillis()
        if (now.value >= account.emailRetryAt && now.value >= account.emailVerifiedUntil) return
        delay(1_000)
    }
}

@Composable
fun ResendCodeButtonContent(remainingSeconds: Long) = Text(if (remainingSeconds > 0) "${remainingSeconds} 秒后可重发" else "发送验证码")
