package app.expense.ui

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.RequestQuote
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.export.PreparedExpenseExport
import app.claim2.resolveTypeName
import app.expense.isInPeriod
import app.expense.showExportFileDialog
import java.time.LocalDate
import s0.wrap

/** The event NewItemAction sends in draft mode (kind 7, no target, no payload). */
class ActionEvent(val kind: Int, val target: Any?, val payload: Any?)

/** Picks and imports documents for the documents page. */
class DocumentImporter(val viewModel: WorkspaceViewModel)

private val documentTabs = listOf("expenses" to "费用", "claims" to "报销单", "applications" to "申请单")

private class DocumentRow(val route: String, val icon: ImageVector, val title: String, val detail: String, val cents: Long)

/**
 * The expense, claim and application lists, one per tab. [pendingInvoicePath] names the list shown (the
 * route request that opened the page); a row opens its detail route. The expense list exports a period's expenses.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun DocumentScreen(state: AppUiState, pendingInvoicePath: String, onPendingInvoicePathChange: (String) -> Unit, importer: DocumentImporter, onFiltersChange: (String) -> Unit, onOpenRoute: (String) -> Unit) {
    val tab = documentTabs.indexOfFirst { it.first == pendingInvoicePath }.coerceAtLeast(0)
    val rows = when (documentTabs[tab].first) {
        "expenses" -> state.expenses.map {
            val type = resolveTypeName(state, it.category)
            DocumentRow("expense/" + it.id, Icons.Filled.Receipt, it.merchant.ifBlank { type }, type + " · " + MoneyFormat.formatDate(it.occurredAt), it.amountCents)
        }
        "claims" -> state.claims.map { DocumentRow("claim/" + it.id, Icons.Filled.RequestQuote, it.number + " · " + it.title, it.status, it.totalCents) }
        else -> state.applications.map { DocumentRow("application/" + it.id, Icons.Filled.Description, it.number + " · " + it.title, it.status, it.totalCents) }
    }
    showExportFileDialog(state.pendingExport, importer.viewModel, currentComposer, 0)
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        TabRow(tab) {
            documentTabs.forEachIndexed { index, (key, label) ->
                Tab(index == tab, { onPendingInvoicePathChange(key) }, text = { Text(label) })
            }
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            // The expense list exports the expenses of a period (ExportShareContent's panel).
            if (tab == 0) {
                val period = rememberSaveable { mutableStateOf("month") }
                Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
                    listOf("month", "quarter", "year", "all").forEach { FilterChip(period.value == it, { period.value = it }, { Text(MoneyFormat.formatPeriod(it)!!) }, Modifier.padding(end = 8.dp)) }
                }
                val inPeriod = ArrayList<Any>(state.expenses.filter { isInPeriod(it.occurredAt, period.value, LocalDate.now()) })
                ExportShareContent(inPeriod, state, importer.viewModel, period.wrap(), 1).invoke(null, currentComposer.wrap(), 0)
            }
            rows.forEach { key(it.route) { MainFlowListItem(it.icon, it.title, it.detail, { onOpenRoute(it.route) }, trailing = MoneyFormat.money(it.cents)) } }
            if (rows.isEmpty()) Text("暂无记录", Modifier.padding(16.dp))
        }
    }
}
