package app.expense.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import app.claim.ExpenseEntity
import app.claim2.resolveTypeName
import org.json.JSONArray
import s0.wrap

// Written parts that ListContent.kt's lists and claim editor items call (not in the first commit).

/** A one-argument callback of ours as the function object the first commit's lambdas take. */
private fun ((String) -> Unit).asArg(): j4.c_2 = object : j4.c_2 {
    override fun invoke(p1: Any?): Any? = this@asArg(p1 as String)
}

/** The empty states: EmptyStateItem's kinds 0 (applications), 1 (expenses), 2 (claims). */
@Composable
private fun LazyItemScope.emptyState(kind: Int, onCreate: (String) -> Unit, onOpen: (String) -> Unit, query: MutableState<String>, filtered: Boolean) {
    EmptyStateItem(kind, onCreate.asArg(), onOpen.asArg(), query.wrap(), filtered)
        .invoke(androidx.compose.foundation.lazy.a_2(this), currentComposer, 0)
}

@Composable
fun LazyItemScope.ApplicationEmptyState(onCreate: (String) -> Unit, onOpen: (String) -> Unit, query: MutableState<String>, filtered: Boolean) =
    emptyState(0, onCreate, onOpen, query, filtered)

@Composable
fun LazyItemScope.ExpenseEmptyState(onCreate: (String) -> Unit, onOpen: (String) -> Unit, query: MutableState<String>, filtered: Boolean) =
    emptyState(1, onCreate, onOpen, query, filtered)

@Composable
fun LazyItemScope.ClaimEmptyState(onCreate: (String) -> Unit, onOpen: (String) -> Unit, query: MutableState<String>, filtered: Boolean) =
    emptyState(2, onCreate, onOpen, query, filtered)

/**
 * The empty state's action. With a filter set it empties the query and opens the list's own route (the documents
 * page shows that list unfiltered); otherwise it creates a record of the list's kind through NewItemAction.
 */
class EmptyStateAction(
    @JvmField val kind: Int,
    @JvmField val onPrimary: j4.c_2,
    @JvmField val onSecondary: j4.c_2,
    @JvmField val filter: s0.U_2,
    @JvmField val hasMatches: Boolean
) : j4.a_2 {
    override fun invoke(): Any? {
        if (hasMatches) {
            filter.value = ""
            onSecondary.invoke(listOf("applications", "expenses", "claims")[kind])
        } else {
            NewItemAction(kind, onPrimary, onPrimary, filter, false).invoke()
        }
        return Unit
    }
}

/** The count of the rows a selection acts on. */
@Composable
private fun SelectionBar(count: Int) = Text("已选 $count 条", Modifier.padding(vertical = 4.dp), style = MaterialTheme.typography.labelLarge)

@Composable
fun ExpenseSelectionBar(expenses: List<ExpenseEntity>) = SelectionBar(expenses.size)

@Composable
fun ClaimSelectionBar(claims: List<ClaimEntity>) = SelectionBar(claims.size)

@Composable
fun ApplicationSelectionBar(applications: List<ApplicationEntity>) = SelectionBar(applications.size)

@Composable
fun ExpenseRow(expense: ExpenseEntity, state: AppUiState, onOpen: (String) -> Unit) {
    val type = resolveTypeName(state, expense.category)
    MainFlowListItem(Icons.Filled.Receipt, expense.merchant.ifBlank { type }, type + " · " + MoneyFormat.formatDate(expense.occurredAt),
        { onOpen("expense/" + expense.id) }, trailing = MoneyFormat.money(expense.amountCents))
}

/** A claim's and an application's rows are ItemRowContent's (kinds 1 and 0); a tap opens the record. */
@Composable
fun LazyItemScope.ClaimRow(claim: ClaimEntity, onOpen: (String) -> Unit) =
    ItemRowContent(arrayListOf(claim), { c: ClaimEntity -> onOpen("claim/" + c.id) }, 1).invoke(androidx.compose.foundation.lazy.a_2(this), 0, currentComposer.wrap(), 0)

@Composable
fun LazyItemScope.ApplicationRow(application: ApplicationEntity, onOpen: (String) -> Unit) =
    ItemRowContent(arrayListOf(application), { a: ApplicationEntity -> onOpen("application/" + a.id) }, 0).invoke(androidx.compose.foundation.lazy.a_2(this), 0, currentComposer.wrap(), 0)

/** claimEditorContent's items: the heading, payee and title, the expenses to include (ids as a JSON array), an end gap. */
@Composable
fun ClaimEditorHeader(readOnly: Boolean, state: AppUiState) =
    Text(if (readOnly) "报销单" else "编辑报销单", style = MaterialTheme.typography.titleLarge)

@Composable
fun ClaimEditorFields(payeeState: MutableState<String>, titleState: MutableState<String>, readOnly: Boolean, selectedJson: MutableState<String>) {
    OutlinedTextField(titleState.value, { titleState.value = it }, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text("标题") })
    OutlinedTextField(payeeState.value, { payeeState.value = it }, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text("收款人") })
}

@Composable
fun ClaimExpensePicker(viewModel: WorkspaceViewModel, payeeState: MutableState<String>, titleState: MutableState<String>, state: AppUiState,
                       readOnly: Boolean, selectedJson: MutableState<String>, noteState: MutableState<String>) {
    val selected = runCatching { JSONArray(selectedJson.value) }.getOrDefault(JSONArray()).let { a -> (0 until a.length()).map { a.getString(it) } }
    state.expenses.filter { it.status == "AVAILABLE" || it.id in selected }.forEach { expense ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(expense.id in selected, { on -> selectedJson.value = JSONArray(if (on) selected + expense.id else selected - expense.id).toString() }, enabled = !readOnly)
            Text(expense.merchant + " · " + MoneyFormat.money(expense.amountCents))
        }
    }
}

@Composable
fun ClaimEditorFooter() = Spacer(Modifier.height(24.dp))
