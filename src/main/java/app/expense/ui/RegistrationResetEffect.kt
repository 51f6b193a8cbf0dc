/*
 * Clears the company name only while the account phase equals "registration"; other phases leave
 * it unchanged.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.claim2.AccountState

suspend fun RegistrationResetEffect(
    accountState: MutableState<AccountState>,
    companyName: MutableState<String>
) {
    if (accountState.value.phase == "registration") companyName.value = ""
}
