package app.expense.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.isInPeriod
import app.expense.showExportFileDialog
import java.time.LocalDate
import s0.wrap

/** The event NewItemAction sends in draft mode (kind 7, no target, no payload). */
class ActionEvent(val kind: Int, val target: Any?, val payload: Any?)

/** Picks and imports documents for the documents page. */
class DocumentImporter(val viewModel: WorkspaceViewModel)

private val documentTabs = listOf("expenses", "claims", "applications")

/**
 * The documents page: PageContentLambda kind 1 (the expense, claim and application tabs, the search, the option and
 * date chips, the tab's list) over the app's state. [pendingInvoicePath] names the tab shown (the route request that
 * opened the page); a row or a create action opens its route, a list's own route shows that tab. Under the expense
 * tab, the chosen period's expenses are exported (ExportShareContent's panel).
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun DocumentScreen(state: AppUiState, pendingInvoicePath: String, onPendingInvoicePathChange: (String) -> Unit, importer: DocumentImporter, onFiltersChange: (String) -> Unit, onOpenRoute: (String) -> Unit) {
    val list = documentTabs.firstOrNull { it == pendingInvoicePath } ?: documentTabs[0]
    val query = rememberSaveable { mutableStateOf("") }
    val filter = remember(list) { mutableStateOf(FilterState()) }
    val onOpen: (Any?) -> Any? = { route -> if (route in documentTabs) onPendingInvoicePathChange(route as String) else onOpenRoute(route as String) }
    showExportFileDialog(state.pendingExport, importer.viewModel, currentComposer, 0)
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Column(Modifier.weight(1f)) {
            PageContentLambda(query.wrap(), documentOptions(list, state), filter.value, list, state, state.busy, { filter.value = it as FilterState },
                onOpen, { onPendingInvoicePathChange(it as String) }).invoke(this, currentComposer.wrap(), 0)
        }
        if (list == "expenses") {
            val period = documentPeriods.firstOrNull { MoneyFormat.formatPeriod(it) == filter.value.selection } ?: "all"
            val inPeriod = ArrayList<Any>(state.expenses.filter { isInPeriod(it.occurredAt, period, LocalDate.now()) })
            ExportShareContent(inPeriod, state, importer.viewModel, remember(period) { mutableStateOf(period) }.wrap(), 1).invoke(null, currentComposer.wrap(), 0)
        }
    }
}
