/*
 * Autosaves an expense claim after a short wait. The guards are read once, and after 500 ms the
 * current field states are combined with baseJson into a payload. That payload is saved through
 * the workspace view model as a CLAIM edit under formKey.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.autosaveEdit
import app.expense.buildClaimJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.json.JSONObject

// Waits briefly, then stores the claim form unless loading, submitting or in a draft conflict.
class ClaimSubmitLambda(
    private val uiState: AppUiState,
    private val isSubmitting: MutableState<Boolean>,
    private val viewModel: WorkspaceViewModel,
    private val formKey: String,
    private val recordId: Long?,
    private val formTitle: String,
    private val title: MutableState<String>,
    private val amount: MutableState<String>,
    private val date: MutableState<String>,
    private val category: MutableState<String>,
    private val description: MutableState<String>,
    private val remark: MutableState<String>,
    private val baseJson: JSONObject,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // All three guards are checked before the delay, not after it.
        if (!uiState.editSessionsLoaded || isSubmitting.value || uiState.draftConflict != null) return
        // The delay can be cancelled, so cancelling the coroutine during this wait skips the save.
        delay(500L)
        val payload = buildClaimJson(title, amount, date, category, description, remark, baseJson)
        viewModel.autosaveEdit(uiState, "CLAIM", formKey, recordId, payload, formTitle)
    }
}
