package app.expense.ui

import app.assistant.WorkspaceViewModel
import app.expense.viewmodel.AuthUiState
import app.expense.viewmodel.CreateInvitationTask

/**
 * index picks both the action and the type that state must hold: a String for 0 and 1, an
 * AuthUiState otherwise. A mismatch throws ClassCastException.
 */
class AuthActionHandler(
    val viewModel: WorkspaceViewModel,
    val state: s0.U_2,
    val index: Int,
) : j4.a_2 {
    override fun invoke(): Any {
        when (index) {
            0 -> {
                val code = state.getValue() as String
                // The field is cleared before submitInput runs, so it is empty even if the
                // submission fails.
                state.setValue("")
                viewModel.submitInput(code)
                return V3.n_2.a
            }

            1 -> {
                val role = state.getValue() as String
                val model = viewModel
                model.runTask(
                    "正在创建成员邀请",
                    operation = CreateInvitationTask(model, null, role)
                )
                return V3.n_2.a
            }

            else -> {
                // Refresh is skipped while a task is busy.
                if (!(state.getValue() as AuthUiState).isBusy) {
                    viewModel.refresh()
                }
                return V3.n_2.a
            }
        }
    }
}
