package app.expense.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.assistant.AppUiState
import app.assistant.ExpenseReconcileJob
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import app.claim.InvoiceEntity
import app.claim2.CloudExecution
import app.expense.JsonRowReader
import s0.wrap

// Written from the calls in ExpenseDetailDialog.kt and ExpenseEditorSlot.kt: the review of a pending cloud
// execution (state.executionReviewId), its action and the names those files read.

/**
 * The review of the pending execution [AppUiState.executionReviewId] names: ExpenseDetailDialog's label as title,
 * its body (object, amount, target status), and ExpenseEditorSlot's note with the reconcile button.
 */
@Composable
internal fun ExecutionReviewDialog(state: AppUiState, vm: WorkspaceViewModel) {
    val id = state.executionReviewId ?: return
    val execution = JsonRowReader.parseExecutionRows(state).firstOrNull { it.rowId == id } ?: return
    val close = { vm.uiState.value = vm.uiState.value.copy(executionReviewId = null) }
    AlertDialog(
        onDismissRequest = close,
        title = { ExpenseDetailDialog(state, execution)(null, currentComposer.wrap(), 0) },
        text = {
            Column {
                ExpenseDetailDialog(execution, state)(this, currentComposer.wrap(), 0)
                ExpenseEditorSlot(state, vm, execution, 1)(this, currentComposer.wrap(), 0)
            }
        },
        confirmButton = { TextButton(close) { Text("关闭") } },
    )
}

/** Kind 2: reconciles the execution with the enterprise server (ExpenseReconcileJob), then applies its receipt. */
internal class EditorAction(val viewModel: WorkspaceViewModel, val execution: CloudExecution, val kind: Int) : () -> Unit {
    override fun invoke() = viewModel.enqueueOperation("正在核对执行结果", enterpriseAccess = true,
        block = ExpenseReconcileJob(viewModel, execution.rowId, execution.command)::run)
}

/** The reconcile button's label in ExpenseEditorSlot. */
object ExpenseEditorSingletons {
    @JvmField val buttonContent = labelSlot("核对执行结果")
}

/** An information row (label and value), as MoneyFormat draws it. */
fun InfoRow(label: String, value: String, composer: Composer, changed: Int) = MoneyFormat.InfoRow(label, value, composer, changed)

/** A claim's or application's second line in the review: its number and total. */
val ClaimEntity.summary: String get() = number + " · " + money(totalCents)
val ApplicationEntity.summary: String get() = number + " · " + money(totalCents)

/** An invoice as the review names it: its number, or its seller when it has none. */
val InvoiceEntity.title: String get() = number.ifEmpty { seller }
