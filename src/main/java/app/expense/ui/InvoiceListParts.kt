package app.expense.ui

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.InvoiceEntity
import app.claim2.ImportStatus
import app.claim2.InvoiceImport
import app.expense.FilterMode
import app.expense.sourceLabel
import s0.compose
import s0.wrap

// Names the first commit's pool list (InvoiceCardContent, InvoiceLazyColumnContent, InvoiceItemRow) calls and that
// exist nowhere, written from their calls; their contents are those of the written pool they replace.

/** A pool row's click: the invoice's detail (InvoiceDetailNavigation has the same captures). */
typealias InvoiceSelectAction = InvoiceDetailNavigation

/** Kind 19: the key of a pool row, the invoice's id. */
class ItemKeySelector(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (p1 as InvoiceEntity).invoiceId
}

/** Kind 10: the pool's intro and its add button (opens the add sheet through [addSheet]); kinds 7 and 8: the invoice editor's type and custom fields ([InvoiceDescription], [addSheet] the field's state). */
class DescriptionSection(private val state: AppUiState, private val addSheet: s0.U_2, private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Kind 1: the application's enabled custom fields, [addSheet] holding its fields JSON (FormLazyColumnContent).
        if (kind == 1) return (p2 as Composer).compose { val fieldsJson: MutableState<Any?> = addSheet; Panel("其他信息") { DescriptionSection(state, fieldsJson, 1) } }
        if (kind == 7 || kind == 8) return (p2 as Composer).compose { InvoiceDescription(state, addSheet, kind) }
        (p2 as Composer).compose {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("已保存的票据，可关联到费用或新建费用。", Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                TextButton({ addSheet.value = true }) { Text("添加票据") }
            }
        }
        return Unit
    }
}

/** Kind 15: the search field (票号、销售方); kind 17: the filter chips (the FilterMode name). */
class StateSectionContent(private val state: s0.U_2, private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        (p2 as Composer).compose {
            if (kind == 15) {
                OutlinedTextField(state.value as String, { state.value = it }, Modifier.fillMaxWidth(), label = { Text("搜索票号、销售方") })
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterMode.entries.forEach { mode ->
                        FilterChip(state.value == mode.name, { state.value = mode.name },
                            { Text(when (mode) { FilterMode.ALL -> "全部"; FilterMode.UNLINKED -> "未关联"; FilterMode.LINKED -> "已关联" }) })
                    }
                }
            }
        }
        return Unit
    }
}

/** Kind 2: a pool row's content: a check box on an unlinked invoice, seller, number, date, source and amount. */
class InvoicePoolRowContent(private val kind: Int, private val invoice: InvoiceEntity, private val selectedIds: s0.U_2, private val selected: Boolean) :
    (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (p1 as Composer).compose {
            Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                if (invoice.expenseId == null) Checkbox(selected, { SelectionToggle(invoice, selectedIds).invoke(it) })
                Column(Modifier.weight(1f)) {
                    Text(invoice.seller.ifBlank { invoice.number })
                    Text("${invoice.number} · ${invoice.date} · ${sourceLabel(invoice.source)}", style = MaterialTheme.typography.bodySmall)
                }
                Text(MoneyFormat.formatMoney(invoice.amountCents))
            }
        }
        return Unit
    }
}

/** Kind 1: the actions on the checked invoices: link them to the expense [expenseId], or a new expense from them. */
class PendingInvoicesSection(
    private val current: ArrayList<Any>, private val expenseId: String?, private val state: AppUiState, private val viewModel: WorkspaceViewModel,
    private val invoiceId: String?, private val go: (String) -> Unit, private val returnRoute: String?, private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        (p2 as Composer).compose {
            if (expenseId != null) {
                TextButton({
                    InvoiceActionTask(viewModel, expenseId, ArrayList(current as List<InvoiceEntity>), returnRoute, 2)()
                    returnRoute?.let(go)
                }) { Text("关联 ${current.size} 张票据") }
            } else {
                val claimId = returnRoute?.takeIf { it.startsWith("claim_add_expense/") }?.substringAfter('/')?.substringBefore('/')
                val ids = current.joinToString(",") { (it as InvoiceEntity).invoiceId }
                TextButton({ go(if (claimId == null) "expense_from_invoices/$ids" else "claim_expense_from_invoices/$claimId/$ids") }) {
                    Text("用 ${current.size} 张票据新建费用")
                }
            }
        }
        return Unit
    }
}

/**
 * Each import of the batch above the pool list: its status, retry and fill-by-hand when recognition did not finish, its
 * invoices to review (the first commit's import panel, InvoicePanelLambda case 2).
 */
@Composable
fun InvoiceImportBatches(ui: AppUiState, viewModel: WorkspaceViewModel, go: (String) -> Unit) {
    val original = remember { mutableStateOf<Any?>(null) }
    (original.value as? InvoiceImport)?.let { item ->
        LaunchedEffect(item) { original.value = null; viewModel.openOriginal(item.file?.uri ?: item.originalUri) }
    }
    val openInvoice = object : j4.c_2 {
        override fun invoke(p1: Any?): Any? = go("invoice_edit/${((p1 as Pair<*, *>).second as InvoiceEntity).invoiceId}")
    }
    ui.invoiceImports.forEach { item ->
        Column(Modifier.padding(vertical = 4.dp)) {
            Text(item.file?.name ?: Uri.parse(item.originalUri).lastPathSegment.orEmpty())
            InvoicePanelLambda(item.phase == ImportStatus.PROCESSING && ui.importBusy, ui, item, viewModel, s0.U_2.of(original),
                item.id in ui.retainingInvoiceIds, openInvoice)(null, currentComposer.wrap(), 0)
        }
    }
}

/** The receipt card's action (kind 3: an application's receipt, 4: a claim's): puts the receipt away. */
class RowAction(private val viewModel: WorkspaceViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.uiState.value = viewModel.uiState.value.copy(receipt = null)
    }
}

// ---- the invoice summary (SummaryPanel): written from its calls ----

/** SummaryPanel's price-and-tax total: the invoice's amount (recognition stores the total there). */
val InvoiceEntity.totalCents: Long get() = amountCents

/** SummaryPanel's verification line. */
val InvoiceEntity.verification: String get() = verificationMessage

/** SummaryPanel's note line: where the invoice's fields came from. */
val InvoiceEntity.remark: String get() = app.expense.sourceLabelWithPage(source)

/** Kind 2: SummaryPanel's action button hands the invoice to its handler. */
class InvoiceAction(private val kind: Int, private val onAction: j4.c_2, private val invoice: InvoiceEntity) : j4.a_2 {
    override fun invoke(): Any? = onAction.invoke(invoice)
}

/** SummaryPanel's open button hands the invoice to its handler. */
class InvoiceItemAction(private val onAction: j4.c_2, private val invoice: InvoiceEntity, private val kind: Int) : j4.a_2 {
    override fun invoke(): Any? = onAction.invoke(invoice)
}

/** The label of SummaryPanel's action button: the invoice's number. */
class InvoiceButtonContent(private val invoice: InvoiceEntity, private val kind: Int) : j4.f_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = ButtonText("票据 " + invoice.number.ifBlank { "票面待补充" }).invoke(p1, p2, p3)
}

object InvoiceScreenLambdas {
    @JvmField val openLabel = ButtonText("查看原件")
}
