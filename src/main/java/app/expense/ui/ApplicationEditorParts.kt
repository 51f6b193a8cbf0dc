package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.EditSessionEntity
import app.claim2.ExpenseSupport
import org.json.JSONArray
import org.json.JSONObject

// Written from the calls in ApplicationEditorPage.kt, ExpenseItemsContent.kt and ExpenseItemPanel.kt: the application
// editor's save action and the budget lines' header, edit and delete (the form itself is FormLazyColumnContent).

/** The page's save: the application through SaveEditorAction (kind 0), arguments in the page's order. */
@Suppress("UNCHECKED_CAST")
class SaveApplicationAction(
    val viewModel: WorkspaceViewModel, val application: ApplicationEntity?, val currencyCode: String?, val workspace: EditSessionEntity?,
    val ownerId: String?, val contactState: s0.U_2, val titleState: s0.U_2, val reasonState: s0.U_2, val departmentState: s0.U_2,
    val noteState: s0.U_2, val applicantState: s0.U_2
) : () -> Unit {
    override fun invoke() = SaveEditorAction(0, viewModel, application, currencyCode, null, ownerId.orEmpty(), null, null,
        contactState as MutableState<String>, titleState as MutableState<String>, reasonState as MutableState<String>,
        departmentState as MutableState<String>, noteState as MutableState<String>, applicantState as MutableState<String>)()
}

/** A budget line's display name: its expense type's name. */
internal fun ExpenseSupport.categoryName(state: AppUiState, category: String) = resolveTypeName(state, category)

/** A panel's first row: [title] and, at the end, [value]. */
@Composable
fun ColumnScope.PanelHeader(title: String, value: String) = Row(Modifier.fillMaxWidth()) {
    Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
    Text(value, style = MaterialTheme.typography.titleMedium)
}

/** 编辑 on a budget line: opens the line dialog on line [index]. */
fun editExpenseItem(index: Int, editingIndex: MutableState<Int?>, dialogOpen: MutableState<Boolean>) {
    editingIndex.value = index
    dialogOpen.value = true
}

/** 删除 on a budget line: the line at [index] leaves [items], written back to the editor's details. */
fun removeExpenseItem(items: JSONArray, index: Int, detailsJson: MutableState<String>) {
    items.remove(index)
    detailsJson.value = items.toString()
}
