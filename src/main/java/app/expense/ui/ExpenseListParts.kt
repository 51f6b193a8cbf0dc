package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceCallbacks

// Written parts that ExpenseListContent2.kt calls (not in the first commit).

/** An application picked for the list (its id). */
class ApplicationEntry(@JvmField val id: String)

/** The words of an expense being drafted. */
class ExpenseDraftInput(@JvmField val text: String = "")

/** The state's remark: the assistant's open question to the user, blank when there is none. */
val AppUiState.remark: String get() = assistantQuestion.orEmpty()

/** The space's record counts. */
@Composable
fun ItemSection(state: AppUiState) {
    LabelValueRow("费用", state.expenses.size.toString())
    LabelValueRow("发票", state.invoices.size.toString())
}

/** The remark as a notice. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun RemarkSection(callbacks: WorkspaceCallbacks, state: AppUiState) = Notice(state.remark)

/** The expenses, one row each; in an editable, writable list a tap hands the expense's id to [onSelect]. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun ExpenseListItems(
    state: AppUiState, isEditable: Boolean, isReadOnly: Boolean, onDismiss: () -> Unit, onSelect: (String) -> Unit,
    selectedState: MutableState<List<ApplicationEntry>>, draftState: MutableState<ExpenseDraftInput>,
) = Column {
    state.expenses.forEach { expense ->
        val modifier = if (isEditable && !isReadOnly) Modifier.clickable { onSelect(expense.id) } else Modifier
        Column(modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Text(expense.merchant.ifBlank { expense.category }, style = MaterialTheme.typography.titleSmall)
            Text(MoneyFormat.money(expense.amountCents), style = MaterialTheme.typography.bodySmall)
        }
    }
}
