/*
 * Renders an email verification step: a button that requests a code, a six-digit code field with a
 * verify button, or a verified message instead. Account state is read from CloudAccountUiState,
 * and it only counts when its stored email and purpose match the normalized input. Actions go
 * through SessionViewModel's requestEmailCode and launchRequest. A remembered clock is handed to
 * ElapsedTimerLoop, and the resend countdown and verified flag are recomputed against it.
 * EmailScreenKt exposes the same step through a static method that takes a composer.
 */
package app.expense

import android.util.Patterns
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.expense.ui.CloudAccountUiState
import app.expense.ui.EmailAuthAction
import app.expense.ui.ElapsedTimerLoop
import app.expense.ui.ResendCodeButtonContent
import app.expense.ui.SessionViewModel
import s0.compose

@Composable
internal fun emailStep(endpoint: String, email: String, purpose: String, account: CloudAccountUiState, accountVm: SessionViewModel,) {
    val normalizedEmail = email.trim().lowercase()
    // Registration shows nothing until the address contains '@'
    if (purpose == "register" && !normalizedEmail.contains('@')) return
    // The key is email and purpose, so changing either one starts with an empty code.
    var code by remember(normalizedEmail, purpose) { mutableStateOf("") }
    // The clock is set at first composition and is passed to the loop below, which restarts when
    // either deadline changes.
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    LaunchedEffect(account.emailRetryAt, account.emailVerifiedUntil) {
        ElapsedTimerLoop(account, now)
    }
    val requestMatchesEmail = account.verificationEmail == normalizedEmail && account.verificationPurpose == purpose
    // This rounds up to whole seconds: 2,500 ms left gives 3,499 / 1,000 = 3, and exactly 0 ms
    // left gives 0. A past deadline gives a negative value, which is clamped to 0.
    val verificationTtlSeconds = if (requestMatchesEmail) ((account.emailRetryAt - now.value + 999) / 1_000).coerceAtLeast(0L) else 0L
    val verified = requestMatchesEmail && account.emailVerifiedUntil > now.value
    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        if (verified) {
            Text("\u90ae\u7bb1\u5df2\u9a8c\u8bc1", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
        } else {
            // The request needs a non-busy account, a finished countdown and an address matching
            // Android's EMAIL_ADDRESS pattern.
            OutlinedButton(onClick = { accountVm.requestEmailCode(endpoint, normalizedEmail, purpose) }, enabled = !account.busy && verificationTtlSeconds == 0L && Patterns.EMAIL_ADDRESS.matcher(normalizedEmail).matches(), modifier = Modifier.fillMaxWidth()) {
                ResendCodeButtonContent(remainingSeconds = verificationTtlSeconds)
            }
            TextField(value = code, onValueChange = { code = it }, modifier = Modifier.fillMaxWidth(), label = { Text("验证码") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword), singleLine = true)
            // The action is built with the current code before code is reset, so the button stays
            // disabled until six new characters are typed.
            Button(onClick = { accountVm.launchRequest("正在验证邮箱", EmailAuthAction(accountVm, endpoint, normalizedEmail, purpose, code)); code = "" }, enabled = !account.busy && code.length == 6, modifier = Modifier.fillMaxWidth()) { Text("验证") }
            Text("\u9a8c\u8bc1\u7801\u4e94\u5206\u949f\u5185\u6709\u6548\uff0c\u8bf7\u4f7f\u7528\u672c\u4eba\u90ae\u7bb1\u3002", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** [emailStep] as the decompiled sign-in panel calls it, with an explicit composer. */
object EmailScreenKt {
    /**
     * The five screen arguments are forwarded to emailStep inside composer.compose.
     */
    @JvmStatic
    fun verificationCodeField(endpoint: String, email: String, purpose: String, account: CloudAccountUiState, accountVm: SessionViewModel, composer: Composer, changed: Int) =
        composer.compose { emailStep(endpoint, email, purpose, account, accountVm) }
}
