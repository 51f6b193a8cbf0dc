package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.liveRegion
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.InvoiceEntity
import app.claim2.InvoiceImport
import kotlin.jvm.internal.FunctionReferenceImpl
import androidx.compose.foundation.layout.RowScope
import s0.compose

// Names the invoice pool's import panel and the invoice detail's action panel (InvoicePanelLambda) call and
// that exist nowhere, written from their uses.

/** A button's or section's label: one line of text (the app's one label body, [TokenBody]). */
class ButtonText(text: String) : TokenBody(3, { Text(text) }), j4.f_2

/** The import status line is announced when it changes. */
class SemanticsLambda(private val kind: Int) : j4.c_2 {
    override fun invoke(p1: Any?): Any? {
        (p1 as SemanticsPropertyReceiver).liveRegion = LiveRegionMode.Polite
        return Unit
    }
}

/** A bound reference to the view model's import pause (cancelImport: the running recognition ends as failed, to be retried). */
class ViewModelFunctionReference(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), j4.a_2 {
    override fun invoke(): Any? {
        (boundReceiver as WorkspaceViewModel).cancelImport()
        return Unit
    }
}

/** Hands [code] and the invoice to the panel's action handler: 1-3 the detail's actions, 4 an import row opened for review. */
class EntityActionLambda(private val onClick: j4.c_2?, private val entity: InvoiceEntity, private val code: Int) : j4.a_2 {
    override fun invoke(): Any? = onClick?.invoke(code to entity)
}

/** Sets a confirmation flag (0: unlink, 1: remove). */
class StateActionLambda(private val state: s0.U_2?, private val kind: Int) : j4.a_2 {
    override fun invoke(): Any? {
        state?.value = true
        return Unit
    }
}

/** An import row's label: the review label of the index-th invoice. */
class InvoiceRowLambda(private val index: Int, private val invoice: InvoiceEntity, private val kind: Int) : j4.f_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = (p2 as Composer).compose { invoiceReviewLabel(index, invoice)(p1 as RowScope) }
}

object ImportActionContents {
    @JvmField val pauseContent = ButtonText("暂停")
    @JvmField val footerContent = ButtonText("查看原件")
}

object InvoiceActionContents {
    @JvmField val startActionContent = ButtonText("核对修改")
    @JvmField val primaryActionContent = ButtonText("用这张票据新建费用")
    @JvmField val secondaryActionContent = ButtonText("验真")
    @JvmField val linkedActionContent = ButtonText("验真")
    @JvmField val toggleActionContent = ButtonText("解除关联")
    @JvmField val extraActionContent = ButtonText("移除")
}

/** The import panel's footer: hands the import to the state the pool watches (kind 15: open its original). */
class WorkspaceLambda(private val kind: Int, private val importItem: InvoiceImport, private val state: s0.U_2?) : j4.a_2 {
    override fun invoke(): Any? {
        state?.value = importItem
        return Unit
    }
}

/** The retry as ResumeReceiptLambda starts it: on the import slot when [blocking]. */
internal fun WorkspaceViewModel.runTask(label: String, blocking: Boolean, block: suspend () -> Unit) =
    enqueueOperation(label, importing = blocking, block = block)

/** The card body invoiceItemCard draws: the index-th invoice awaiting review. */
@androidx.compose.runtime.Composable
fun InvoiceCardContent(uiState: AppUiState, index: Int) {
    val invoice = uiState.pendingInvoices.getOrNull(index) ?: return
    androidx.compose.material3.ListItem(
        headlineContent = { androidx.compose.material3.Text(invoice.seller.ifBlank { invoice.number.ifBlank { "票面待补充" } }) },
        trailingContent = { androidx.compose.material3.Text(MoneyFormat.formatMoney(invoice.amountCents)) },
    )
}

/** An Observer handing each value to [callback] (the camera's zoom state to its range, UiCallback kind 3). */
class LambdaObserver(private val callback: (Any?) -> Any?) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}

// ---- the invoice detail's sections (InvoiceDetailContent): written from their calls ----

/** The colours the detail card draws with. */
@androidx.compose.runtime.Composable
fun AppTheme.colors(): androidx.compose.material3.ColorScheme = androidx.compose.material3.MaterialTheme.colorScheme

/** The shown name of an invoice type. */
fun MoneyFormat.formatInvoiceType(type: String): String = when (type) {
    "DIGITAL" -> "数电发票"
    "ELECTRONIC" -> "电子发票"
    "PAPER" -> "纸质发票"
    "NO_INVOICE" -> "无发票"
    else -> "其他票据"
}

/** A detail card: title, amount, status and subtitle, then its label/value rows. */
@androidx.compose.runtime.Composable
fun MoneyFormat.detailCard(colors: androidx.compose.material3.ColorScheme, title: String, amountCents: Long, status: String, subtitle: String,
                           statusLabel: String, entries: List<Pair<String, String>>) =
    androidx.compose.material3.Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            androidx.compose.material3.Text(title, style = androidx.compose.material3.MaterialTheme.typography.titleMedium)
            androidx.compose.material3.Text(formatMoney(amountCents), style = androidx.compose.material3.MaterialTheme.typography.headlineSmall)
            androidx.compose.material3.Text(statusLabel, color = if (status == "APPROVED") colors.primary else colors.onSurfaceVariant)
            androidx.compose.material3.Text(subtitle, color = colors.onSurfaceVariant)
            entries.forEach { (label, value) -> LabelValueRow(label, value) }
        }
    }

@androidx.compose.runtime.Composable
fun MoneyFormat.detailRow(label: String, value: String) = LabelValueRow(label, value)

/** A titled section around [content] (an InvoiceDetailContent page). */
@androidx.compose.runtime.Composable
fun MoneyFormat.section(title: String, content: (Any?, Any?, Any?) -> Any?) =
    Panel(title) { content(this, currentComposer, 0) }

@androidx.compose.runtime.Composable
fun MoneyFormat.chip(text: String) = androidx.compose.material3.AssistChip({}, { androidx.compose.material3.Text(text) })

/** A task on one entity (InvoiceActionTask's link), queued as any business operation. */
internal fun WorkspaceViewModel.launchTask(label: String, entityType: String, entityId: String?, block: suspend () -> Unit) =
    enqueueOperation(label, block = block)
