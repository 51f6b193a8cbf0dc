/*
 * Creates the initial claim-editor states, preferring values saved in the draft JSON over ones
 * derived from the claim and the app state.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.assistant.AppUiState
import app.claim.ClaimEntity
import org.json.JSONArray
import org.json.JSONObject

internal fun payeeState(draft: JSONObject, claim: ClaimEntity?, state: AppUiState): MutableState<String> {
    // Fallback order: the claim's payee, then the cloud account name, then a fixed string.
    val fallback = claim?.payee ?: state.cloud?.name ?: "超级体验账号"
    return mutableStateOf(draft.optString("payee", fallback))
}

internal fun selectedExpensesState(draft: JSONObject, state: AppUiState, claim: ClaimEntity?): MutableState<String> {
    // Expense ids already attached to the claim, stored as a JSON array
    val selected = state.claimItems
        .filter { it.claimId == claim?.id }
        .map { it.expenseId }
    return mutableStateOf(draft.optString("selectedJson", JSONArray(selected).toString()))
}
