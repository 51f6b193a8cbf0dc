package app.expense.viewmodel

import app.expense.ui.SessionViewModel
import org.json.JSONObject
import kotlin.coroutines.Continuation

/** Creates a one-time invitation code for [role]; the code lands in the account state. */
class CreateInvitationTask(
    private val viewModel: SessionViewModel,
    private val continuation: Continuation<Any?>?,
    private val role: String,
) : () -> Unit {
    override fun invoke() {
        val code = viewModel.sendAuthenticated("createInvitation", JSONObject().put("role", role)).getString("code")
        viewModel.ensureIdentity()
        viewModel.uiState.value = viewModel.uiState.value.copy(invitation = code)
        viewModel.applyAccount("invitation", null)
    }
}
