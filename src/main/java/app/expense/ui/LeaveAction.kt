/*
 * Leaves an editor: when confirmed is true it only shows the confirmation dialog, and otherwise it
 * asks the view model to dismiss editing at once and passes onLeave along.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.WorkspaceViewModel

/** Leave handler of an editor; [index] selects the editor kind. */
class LeaveAction(
    val confirmed: Boolean,
    val viewModel: WorkspaceViewModel,
    val kind: String,
    val reference: String,
    val onLeave: () -> Unit,
    val dialogVisible: MutableState<Boolean>,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        // Every index has the same shape and differs only in the record type tag: 0 and 1 use
        // APPLICATION, 2 and 3 use CLAIM, 4 uses EXPENSE, and 5 and any other value use INVOICE.
        when (index) {
            0 -> {
                if (confirmed) {
                    dialogVisible.value = true
                } else {
                    // kind and reference are forwarded unchanged, and this path leaves the dialog
                    // state untouched.
                    viewModel.dismissEditing("APPLICATION", kind, reference, onLeave)
                }
            }
            1 -> {
                if (confirmed) {
                    dialogVisible.value = true
                } else {
                    viewModel.dismissEditing("APPLICATION", kind, reference, onLeave)
                }
            }
            2 -> {
                if (confirmed) {
                    dialogVisible.value = true
                } else {
                    viewModel.dismissEditing("CLAIM", kind, reference, onLeave)
                }
            }
            3 -> {
                if (confirmed) {
                    dialogVisible.value = true
                } else {
                    viewModel.dismissEditing("CLAIM", kind, reference, onLeave)
                }
            }
            4 -> {
                if (confirmed) {
                    dialogVisible.value = true
                } else {
                    viewModel.dismissEditing("EXPENSE", kind, reference, onLeave)
                }
            }
            5 -> {
                if (confirmed) {
                    dialogVisible.value = true
                } else {
                    viewModel.dismissEditing("INVOICE", kind, reference, onLeave)
                }
            }
            else -> {
                if (confirmed) {
                    dialogVisible.value = true
                } else {
                    // Unknown indices fall through to the same INVOICE path as index 5.
                    viewModel.dismissEditing("INVOICE", kind, reference, onLeave)
                }
            }
        }
    }
}
