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
// editor's form (the page's list content), its save action and the budget lines' header, edit and delete.

/**
 * The application form as the page's list content: title, reason and department,
 * the budget lines (ExpenseItemsContent) and the trips. Arguments in the page's order; ApplicationEditor
 * hands it detailsJson as [contactState], tripsJson as [noteState], fieldsJson as [applicantState], the
 * line and trip dialogs' index and open flags as [costCenterState], [startDateState], [endDateState], [projectState].
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class ApplicationEditorContent(
    val application: ApplicationEntity?, val editingId: Long?, val uiState: AppUiState, val viewModel: WorkspaceViewModel,
    val ownerId: String?, val applicantState: s0.U_2, val titleState: s0.U_2, val reasonState: s0.U_2,
    val departmentState: s0.U_2, val contactState: s0.U_2, val noteState: s0.U_2, val template: JSONObject?,
    val currencyCode: String?, val costCenterState: s0.U_2, val startDateState: s0.U_2, val endDateState: s0.U_2,
    val projectState: s0.U_2, val workspace: EditSessionEntity?
) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        val list = scope as LazyListScope
        // The stored application moved on since this draft began: the draft is checked against the latest (SaveTask kind 0).
        if (application != null && editingId != null && application.version != editingId) list.item {
            Panel("申请已有新版本") {
                OutlinedButton(SaveTask(viewModel, ownerId, application, editingId, currencyCode, applicantState, titleState, reasonState,
                    departmentState, contactState, noteState, template, 0), Modifier.fillMaxWidth(), enabled = !uiState.busy) { Text("核对最新内容") }
            }
        }
        list.item {
            Panel(null) {
                FormField("申请标题", titleState.value as String, { titleState.value = it })
                FormField("申请事由", reasonState.value as String, { reasonState.value = it }, singleLine = false)
                FormField("部门", departmentState.value as String, { departmentState.value = it })
            }
        }
        val lines = runCatching { JSONArray(contactState.value as String) }.getOrDefault(JSONArray())
        list.item { Text("预算明细 · ${lines.length()} 项", style = MaterialTheme.typography.titleSmall) }
        list.ExpenseItemsContent(lines, uiState, costCenterState as MutableState<Int?>, startDateState as MutableState<Boolean>, contactState as MutableState<String>)
        list.item {
            OutlinedButton({ costCenterState.value = null; startDateState.value = true }, Modifier.fillMaxWidth()) { Text("添加申请明细") }
        }
        val trips = runCatching { JSONArray(noteState.value as String) }.getOrDefault(JSONArray())
        list.item {
            Panel("行程 · ${trips.length()} 段") {
                for (index in 0 until trips.length()) {
                    val trip = trips.optJSONObject(index) ?: continue
                    Text(trip.optString("departure") + " → " + trip.optString("arrival") + "  " + trip.optString("startTime"),
                        Modifier.fillMaxWidth().clickable { endDateState.value = index; projectState.value = true }.padding(vertical = 6.dp))
                }
                OutlinedButton({ endDateState.value = null; projectState.value = true }, Modifier.fillMaxWidth()) { Text("添加一段行程") }
            }
        }
        return Unit
    }
}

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
