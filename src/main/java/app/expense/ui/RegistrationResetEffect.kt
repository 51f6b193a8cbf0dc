/*
 * Clears the company name only while the account phase equals "registration"; other phases leave
 * it unchanged.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState

suspend fun RegistrationResetEffect(
    accountState: MutableState<AccountState>,
    companyName: MutableState<String>
) {
    if (accountState.value.refreshedSection == "registration") companyName.value = ""
}
