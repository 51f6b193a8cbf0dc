/*
 * Shows the records the user submitted in a titled scaffold with a back action. Picking a record
 * does not navigate directly; it replaces the view model's UI state with a copy whose routeRequest
 * is the chosen route.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.SubmittedByMe
import s0.compose

/** The records the user submitted that are in review (ScreenDispatchLambda's other kinds). */
@Suppress("UNUSED_PARAMETER")
object ApprovalForm {
    @JvmStatic
    fun showApprovalForm(ui: AppUiState, vm: WorkspaceViewModel, onBack: () -> Any?, composer: Composer, changed: Int) =
        composer.compose {
            ScreenScaffold("我提交的", "", { onBack() }) {
                Column { SubmittedByMe(ui) { route -> vm.uiState.value = vm.uiState.value.copy(routeRequest = route) } }
            }
        }
}
