/*
 * Returns a callback that ignores both string arguments, sets working to false and launches a
 * request with an EmailAuthAction. The action is built from the password, confirmation, email and
 * endpoint values as they stand when the callback runs.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState

internal fun passwordReset(
    passwordResetter: SessionViewModel,
    working: MutableState<Boolean>,
    endpoint: MutableState<String>,
    email: MutableState<String>,
    newPassword: MutableState<String>,
    confirmation: MutableState<String>
) : (String, String) -> Unit {
    return { _, _ ->
        working.value = false
        passwordResetter.launchRequest(
            "正在重置登录密码",
            EmailAuthAction(
                newPassword.value,
                confirmation.value,
                passwordResetter,
                email.value,
                endpoint.value
        ))
    }
}
