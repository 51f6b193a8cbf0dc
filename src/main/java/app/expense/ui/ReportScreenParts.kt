package app.expense.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.AttachmentEntity
import app.claim.Expense
import app.claim.InvoiceEntity
import app.picker.AttachmentPicker
import org.json.JSONObject
import s0.wrap

// Written parts that ReportScreenContent.kt calls (not in the first commit): the admin report's entries (mode 0),
// the expense detail's sections (mode 1) and the invoice detail's fields (mode 2). Plain bodies from their inputs.

/** A composable lambda (A0.d_2) as the indexed row content that LazyListScope.items takes. */
@Suppress("UNCHECKED_CAST")
fun A0.d_2.indexed(): @Composable LazyItemScope.(Int) -> Unit = this as @Composable LazyItemScope.(Int) -> Unit

/** A list's rows: ItemRowContent (kind 5 invoices with their open callback, 6 attachments with the view model). */
typealias ListRowLambda = ItemRowContent

/** The form/flow centre's notices (mode 0) when the user lacks the admin role or the enterprise space is not active. */
object AccessNotices {
    @JvmField val noAccess: @Composable LazyItemScope.() -> Unit = { Notice("仅企业管理员可查看") }
    @JvmField val inactive: @Composable LazyItemScope.() -> Unit = { Notice("企业空间未启用") }
}

/** The expense detail's empty sections. */
object EmptyListNotices {
    @JvmField val noInvoices: @Composable LazyItemScope.() -> Unit = { Text("暂无发票", style = MaterialTheme.typography.bodySmall) }
    @JvmField val noAttachments: @Composable LazyItemScope.() -> Unit = { Text("暂无附件", style = MaterialTheme.typography.bodySmall) }
}

/** The id of a row's invoice (kind 16) or attachment (kind 17): the list's key. */
class ItemIdSelector(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = if (kind == 16) (p1 as InvoiceEntity).id else (p1 as AttachmentEntity).id
}

/** The centre's head: the assistant's question [title], then the request panel (the first commit's AiAssistantContent kind 1) on [selected]'s text; its button reads the question (ActionButtonContent kind 2). */
@Suppress("UNUSED_PARAMETER")
class HeaderLambda(isAdmin: Boolean, selected: MutableState<String>?, state: AppUiState, vm: WorkspaceViewModel, title: String, reportId: String, kind: Int) :
    TokenBody(3, {
        if (title.isNotBlank()) Panel { Text(title) }
        AiAssistantContent(isAdmin, s0.U_2.of(selected!!), state, vm, reportId, title, 1)
            .invoke(null, androidx.compose.runtime.currentComposer.wrap(), 0)
    })

/** The centre's notice ([reportId] is its section, FORM or FLOW). */
@Suppress("UNUSED_PARAMETER")
class BannerLambda(reportId: String, kind: Int) : TokenBody(3, { Notice(if (reportId == "FORM") "表单调整确认后对企业全员生效" else "流程调整确认后对企业全员生效") })

/** The proposal's operations; 应用 sets the confirm dialog's flag ([selected], a Boolean state), 放弃这份方案 ends the conversation (FocusActions kind 18). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class ExtraLambda(extra: JSONObject, isAdmin: Boolean, state: AppUiState, vm: WorkspaceViewModel, selected: MutableState<String>?, kind: Int) :
    TokenBody(3, {
        val operations = extra.optJSONArray("operations")
        if (operations != null) Panel("调整方案") {
            for (i in 0 until operations.length()) {
                val op = operations.optJSONObject(i) ?: continue
                Text((op.optString("section") + " " + op.optString("key")).trim() + "：" + op.opt("value"))
            }
            androidx.compose.material3.Button({ (selected as MutableState<Any?>).value = true }, enabled = !state.busy) { Text("应用") }
            TextButton(app.layout.FocusActions(18, vm) as () -> Unit, enabled = !state.busy) { Text("放弃这份方案") }
        }
    })

/** Kind 9: the form centre's preview of the forms; kinds 7 and 11: the space's record counts. */
@Suppress("UNUSED_PARAMETER")
class SummaryLambda(state: AppUiState, kind: Int) : TokenBody(3, {
    if (kind == 9) FormPreviewSections(state) else {
        LabelValueRow("申请单", state.applications.size.toString())
        LabelValueRow("报销单", state.claims.size.toString())
        LabelValueRow("费用", state.expenses.size.toString())
    }
})

/** The admin's rows: the approvals (kind 3) and the rules (kind 5) of the space. */
@Suppress("UNUSED_PARAMETER")
class AdminLambda(state: AppUiState, selected: MutableState<String>?, kind: Int) : TokenBody(3, {
    if (kind == 3) LabelValueRow("审批", state.approvals.size.toString()) else LabelValueRow("规则", state.rules.size.toString())
})

/** Kind 6: a document type's entry row (label and record count); kind 10: the expense detail's card. */
class EntryLambda private constructor(body: @Composable () -> Unit) : TokenBody(3, body) {
    constructor(label: String, state: AppUiState, type: String, @Suppress("UNUSED_PARAMETER") kind: Int) :
        this({ LabelValueRow(label, (if (type == "APPLICATION") state.applications.size else state.claims.size).toString()) })

    constructor(expense: Expense, @Suppress("UNUSED_PARAMETER") state: AppUiState, aiResults: ArrayList<*>, @Suppress("UNUSED_PARAMETER") kind: Int) : this({
        Text(expense.merchant.ifBlank { expense.category }, style = MaterialTheme.typography.titleLarge)
        LabelValueRow("金额", MoneyFormat.money(expense.amountCents))
        LabelValueRow("消费日期", MoneyFormat.formatMillis(expense.occurredAt))
        if (aiResults.isNotEmpty()) LabelValueRow("AI 结果", aiResults.size.toString())
    })
}

/** The claims the expense belongs to; a tap opens one through [onAction]. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class HeaderLambda2(state: AppUiState, vm: WorkspaceViewModel, onAction: Function1<*, *>, reportId: String) : TokenBody(3, {
    val claimIds = state.claimItems.filter { it.expenseId == reportId }.map { it.claimId }
    state.claims.filter { it.id in claimIds }.forEach { claim ->
        TextButton({ (onAction as (Any?) -> Any?)("claim/" + claim.id) }) { Text("报销单：" + claim.title) }
    }
})

/** The expense's fields: category, status and note. */
@Suppress("UNUSED_PARAMETER")
class ExpenseMenuLambda(state: AppUiState, expense: Expense, kind: Int) : TokenBody(3, {
    LabelValueRow("费用类型", app.expense.ResultUtils.lookup(state, expense.category))
    LabelValueRow("状态", MoneyFormat.formatLabel(expense.status))
    if (expense.note.isNotBlank()) LabelValueRow("备注", expense.note)
})

/** The invoices section's header with its count; an editable expense adds invoices (null to [onAction]: the add sheet). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class InvoiceLambda(state: AppUiState, expense: Expense, items: ArrayList<Any?>, admin: Boolean, onAction: Function1<*, *>, reportId: String, selected: MutableState<String>?) :
    TokenBody(3, {
        Text("发票（" + items.size + "）", style = MaterialTheme.typography.titleSmall)
        if (admin) TextButton({ (onAction as (Any?) -> Any?)(null) }) { Text("添加发票") }
    })

/** The attachments section's header. */
@Suppress("UNUSED_PARAMETER")
class AttachmentHeaderLambda(state: AppUiState, expense: Expense, admin: Boolean, picker: AttachmentPicker) :
    TokenBody(3, { Text("附件", style = MaterialTheme.typography.titleSmall) })

/** The AI results of the expense, one line each. */
@Suppress("UNUSED_PARAMETER")
class ItemListLambda(results: ArrayList<*>, onAction: Function1<*, *>, kind: Int) : TokenBody(3, { results.forEach { Text(it.toString()) } })

/** The invoice detail's title: its number. */
@Suppress("UNUSED_PARAMETER")
class InvoiceTitleLambda(kind: Int, state: AppUiState, invoice: InvoiceEntity) :
    TokenBody(3, { Text(invoice.number.ifBlank { invoice.seller }, style = MaterialTheme.typography.titleLarge) })

/** The invoice's recognised fields, one row per key. */
@Suppress("UNUSED_PARAMETER")
class FieldsLambda(fields: JSONObject, kind: Int) : TokenBody(3, { fields.keys().forEach { LabelValueRow(it, fields.opt(it).toString()) } })

/** The invoice's source; a stored file opens its original. */
@Suppress("UNUSED_PARAMETER")
class SourceLambda(vm: WorkspaceViewModel, invoice: InvoiceEntity, kind: Int) : TokenBody(3, {
    LabelValueRow("来源", invoice.source)
    // The first commit's open button (SummaryPanel, kind 1) opens the original in the preview.
    if (invoice.sourceUri.isNotBlank()) SummaryPanel(object : j4.c_2 {
        override fun invoke(p1: Any?): Any? = vm.openOriginal((p1 as InvoiceEntity).sourceUri)
    }, invoice, 1)(null, androidx.compose.runtime.currentComposer, 0)
})

/** The editable invoice's action: hands its id to [onAction] (the detail opens the editor). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class ActionsLambda(onAction: Function1<*, *>, reportId: String, selected: MutableState<String>?, second: MutableState<String>?, kind: Int) :
    TokenBody(3, { TextButton({ (onAction as (Any?) -> Any?)(reportId) }) { Text("编辑") } })

/** The linked expense: opens it through [onAction]. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class PanelLambda(onAction: Function1<*, *>, invoice: InvoiceEntity, kind: Int) :
    TokenBody(3, { TextButton({ (onAction as (Any?) -> Any?)(invoice.expenseId) }) { Text("查看关联费用") } })

/** The admin's summary line of the chosen entry. */
@Suppress("UNUSED_PARAMETER")
class SummaryPanelLambda(selected: MutableState<String>?, kind: Int) : TokenBody(3, { selected?.value?.takeIf { it.isNotBlank() }?.let { Text(it) } })
