package app.expense.ui

import app.assistant.WorkspaceViewModel
import app.assistant.AppUiState
import app.expense.viewmodel.CreateInvitationTask

/**
 * index picks both the action and the types that viewModel and state must be: a WorkspaceViewModel
 * for 0 and 2, a SessionViewModel for 1; a String state for 0 and 1, an AppUiState otherwise. A
 * mismatch throws ClassCastException.
 */
class AuthActionHandler(
    val viewModel: androidx.lifecycle.ViewModel,
    val state: s0.U_2,
    val index: Int,
) : j4.a_2 {
    override fun invoke(): Any {
        when (index) {
            0 -> {
                val code = state.getValue() as String
                // The field is cleared before analyzeRequest runs, so it is empty even if the
                // submission fails.
                state.setValue("")
                (viewModel as WorkspaceViewModel).analyzeRequest(code)
                return V3.n_2.a
            }

            1 -> {
                val role = state.getValue() as String
                val model = viewModel as SessionViewModel
                model.launchRequest(
                    "正在创建成员邀请",
                    CreateInvitationTask(model, null, role)
                )
                return V3.n_2.a
            }

            else -> {
                // Refresh is skipped while a task is busy.
                if (!(state.getValue() as AppUiState).busy) {
                    (viewModel as WorkspaceViewModel).refreshCloud()
                }
                return V3.n_2.a
            }
        }
    }
}
