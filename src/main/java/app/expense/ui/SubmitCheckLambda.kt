/*
 * Acts only when confirmNeeded is set: it then either flags resultState or closes the export
 * draft.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.WorkspaceViewModel
import app.export.PreparedExpenseExport

internal class SubmitCheckLambda(
    private val viewModel: WorkspaceViewModel,
    private val formState: PreparedExpenseExport,
    private val draftId: String?,
    private val resultState: MutableState<Boolean>,
    private val confirmNeeded: Boolean
) : () -> Unit {
    override fun invoke() {
        if (confirmNeeded) {
            // When originalBackup is false, draftId must be non-null or the !! throws.
            if (formState.originalBackup) resultState.value = true
            else viewModel.closeExportDraft(draftId!!, false)
        }
    }
}
