/*
 * Resets the login form to LOGIN mode with empty credentials, only when the last successful
 * sign-in type was email and password.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class LoginModeReset(
    val loginType: MutableState<LoginInfo>,
    val mode: MutableState<String>,
    val username: MutableState<String>,
    val password: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // For any other last-success value all three states are left untouched, and the scope
        // argument isn't used.
        if (loginType.value.lastSuccess == "emailPassword") {
            mode.value = "LOGIN"
            username.value = ""
            password.value = ""
        }
    }
}
