package app.expense.ui

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.ui.Alignment
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.export.PreparedExpenseExport
import app.expense.isInPeriod
import app.expense.showExportFileDialog
import java.time.LocalDate
import s0.wrap

/** The event NewItemAction sends in draft mode (kind 7, no target, no payload). */
class ActionEvent(val kind: Int, val target: Any?, val payload: Any?)

/** Picks and imports documents for the documents page. */
class DocumentImporter(val viewModel: WorkspaceViewModel)

private val documentTabs = listOf("expenses" to "费用", "claims" to "报销单", "applications" to "申请单")

/**
 * The expense, claim and application lists (ListContent's documentListContent), one per tab, each searched by the query
 * and, for expenses, by period; each tab creates a record of its kind (NewItemAction). [pendingInvoicePath] names the
 * list shown (the route request that opened the page); a row opens its detail route, a list's own route (an empty
 * state clearing its filter) shows that list unfiltered. The expense list exports a period's expenses.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun DocumentScreen(state: AppUiState, pendingInvoicePath: String, onPendingInvoicePathChange: (String) -> Unit, importer: DocumentImporter, onFiltersChange: (String) -> Unit, onOpenRoute: (String) -> Unit) {
    val tab = documentTabs.indexOfFirst { it.first == pendingInvoicePath }.coerceAtLeast(0)
    val list = documentTabs[tab].first
    val query = rememberSaveable { mutableStateOf("") }
    val period = rememberSaveable { mutableStateOf("all") }
    val onOpen: (String) -> Unit = { route ->
        if (documentTabs.any { it.first == route }) { period.value = "all"; onPendingInvoicePathChange(route) } else onOpenRoute(route)
    }
    showExportFileDialog(state.pendingExport, importer.viewModel, currentComposer, 0)
    val navigate = object : j4.c_2 { override fun invoke(p1: Any?): Any? = onOpenRoute(p1 as String) }
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        TabRow(tab) {
            documentTabs.forEachIndexed { index, (key, label) ->
                Tab(index == tab, { onPendingInvoicePathChange(key) }, text = { Text(label) })
            }
        }
        Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(query.value, { query.value = it }, Modifier.weight(1f), label = { Text("搜索") }, singleLine = true)
            TextButton(NewItemAction(listOf(1, 2, 0)[tab], navigate, navigate, query.wrap(), false)::invoke) { Text("新建") }
        }
        // The expense list is filtered by a period and exports that period's expenses (ExportShareContent's panel).
        if (tab == 0) {
            Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
                listOf("month", "quarter", "year", "all").forEach { FilterChip(period.value == it, { period.value = it }, { Text(MoneyFormat.formatPeriod(it)!!) }, Modifier.padding(end = 8.dp)) }
            }
            val inPeriod = ArrayList<Any>(state.expenses.filter { isInPeriod(it.occurredAt, period.value, LocalDate.now()) })
            ExportShareContent(inPeriod, state, importer.viewModel, period.wrap(), 1).invoke(null, currentComposer.wrap(), 0)
        }
        val filter = DocumentFilter(period = if (tab == 0) period.value else null)
        key(list) {
            LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(horizontal = 16.dp)) {
                documentListContent(list, state, false, filter, query, onOpenRoute, onOpen)
            }
        }
    }
}
