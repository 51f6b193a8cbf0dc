/*
 * Adds the rows of a lazy list for one of three screens, chosen by which constructor was used:
 * mode 0 a report-level list gated by role and cloud status, mode 1 one expense with its matching
 * invoices and attachments, and mode 2 one invoice's details. All three constructors fill the same
 * loosely typed fields (payload, extra, secondState, drawerState), whose real type depends on
 * mode, and invoke casts them back before use. An instance built for one mode therefore only works
 * in its own branch. invoke must receive a LazyListScope, adds items in a fixed top-to-bottom
 * order, and returns Unit.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.AttachmentEntity
import app.claim.Expense
import app.claim.InvoiceEntity
import app.claim2.ExpenseSupport
import app.keys.IndexKeyLambda
import app.picker.AttachmentPicker
import app.types.IndexTypeLambda
import org.json.JSONObject

class ReportScreenContent : (Any?) -> Any? {
    // Which list this instance builds; set by the constructor that was used.
    @JvmField val mode: Int
    @JvmField val report: AppUiState
    /**
     * payload is a String in mode 0, an Expense in mode 1 and an InvoiceEntity in mode 2. extra,
     * on the next line, is a JSONObject? in mode 0, the list of AI results in mode 1 and a
     * Function1 in mode 2.
     */
    @JvmField val payload: Any?
    @JvmField val extra: Any?
    @JvmField val isAdmin: Boolean
    @JvmField val navigation: WorkspaceViewModel
    /**
     * secondState is a Function1 in mode 1 and a MutableState<String>? in modes 0 and 2.
     * drawerState is an AttachmentPicker in mode 1 and a MutableState<String>? otherwise, so every
     * use casts it first.
     */
    @JvmField val secondState: Any?
    @JvmField val reportId: String
    @JvmField val selectedState: MutableState<String>?
    @JvmField val drawerState: Any?

    constructor(report: AppUiState, navigation: WorkspaceViewModel, payload: Expense, drawerState: AttachmentPicker, secondState: Function1<*, *>, reportId: String, extra: ArrayList<*>, selectedState: MutableState<String>?, isAdmin: Boolean) {
        // Expense variant: the mode 1 branch casts payload to Expense, extra to ArrayList,
        // secondState to Function1 and drawerState to AttachmentPicker.
        mode = 1
        this.report = report
        this.payload = payload
        this.extra = extra
        this.isAdmin = isAdmin
        this.navigation = navigation
        this.secondState = secondState
        this.reportId = reportId
        this.selectedState = selectedState
        this.drawerState = drawerState
    }

    constructor(report: AppUiState, navigation: WorkspaceViewModel, payload: InvoiceEntity, extra: Function1<*, *>, reportId: String, selectedState: MutableState<String>?, secondState: MutableState<String>?, drawerState: MutableState<String>?, isAdmin: Boolean) {
        // Invoice variant: the else branch of invoke handles it and casts payload to InvoiceEntity
        // and extra to Function1.
        mode = 2
        this.payload = payload
        this.isAdmin = isAdmin
        this.report = report
        this.navigation = navigation
        this.extra = extra
        this.reportId = reportId
        this.selectedState = selectedState
        this.secondState = secondState
        this.drawerState = drawerState
    }

    constructor(report: AppUiState, navigation: WorkspaceViewModel, reportId: String, payload: String, extra: JSONObject?, selectedState: MutableState<String>?, secondState: MutableState<String>?, drawerState: MutableState<String>?, isAdmin: Boolean) {
        // Report variant: reportId doubles as the banner text source here and is checked for blank
        // before the banner is added.
        mode = 0
        this.report = report
        this.reportId = reportId
        this.extra = extra
        this.isAdmin = isAdmin
        this.selectedState = selectedState
        this.navigation = navigation
        this.payload = payload
        this.secondState = secondState
        this.drawerState = drawerState
    }

    /**
     * Any mode other than 0 or 1 falls into the else branch, which treats the instance as the
     * invoice variant.
     */
    override fun invoke(args: Any?): Any? {
        when (mode) {
            0 -> {
                val items = args as LazyListScope
                val item = report
                // If the role check fails, the list holds only the no-access notice, and no other
                // row is built.
                if (!ExpenseSupport.isAdminRole(item)) {
                    items.item(content = AccessNotices.noAccess)
                } else if (!item.cloudActive) {
                    items.item(content = AccessNotices.inactive)
                } else {
                    items.item(content = A0.d_2(-475158972, HeaderLambda(isAdmin, selectedState, item, navigation, payload as String, reportId, 1), true).scoped())
                    // isBlank treats both "" and "   " as empty, so neither adds the banner row.
                    if (!reportId.isBlank()) {
                        items.item(content = A0.d_2(-2019083169, BannerLambda(reportId, 4), true).scoped())
                    }
                    // A null extra means no extra-details row. Otherwise it gets secondState as
                    // its state.
                    val item2 = extra as JSONObject?
                    if (item2 != null) {
                        items.item(content = A0.d_2(1113533754, ExtraLambda(item2, isAdmin, item, navigation, secondState as MutableState<String>?, 1), true).scoped())
                    }
                    items.item(content = A0.d_2(1450938683, SummaryLambda(item, 7), true).scoped())
                    // Admins get two admin rows sharing drawerState plus an extra summary row.
                    // Others get one entry row per document type instead.
                    if (isAdmin) {
                        val state = drawerState as MutableState<String>?
                        items.item(content = A0.d_2(-496497514, AdminLambda(item, state, 3), true).scoped())
                        items.item(content = A0.d_2(1846689037, AdminLambda(item, state, 5), true).scoped())
                        items.item(content = A0.d_2(41185742, SummaryLambda(item, 9), true).scoped())
                    } else {
                        // Order is fixed: the APPLICATION entry comes before the CLAIM entry, each
                        // with its display label.
                        for ((type, label) in listOf("APPLICATION" to "申请单", "CLAIM" to "报销单")) {
                            items.item(content = A0.d_2(-1644869098, EntryLambda(label, item, type, 6), true).scoped())
                        }
                    }
                    // This summary row is always the last item whenever the role and cloud checks
                    // pass.
                    items.item(content = A0.d_2(1627266940, SummaryLambda(item, 11), true).scoped())
                }
            }
            1 -> {
                val items2 = args as LazyListScope
                // Header, entry and menu rows come first regardless of how many invoices or
                // attachments match.
                items2.item(content = A0.d_2(-2064634418, HeaderLambda2(report, navigation, secondState as Function1<*, *>, reportId), true).scoped())
                val expense = payload as Expense
                val aiResults = extra as ArrayList<*>
                items2.item(content = A0.d_2(-1933403465, EntryLambda(expense, report, aiResults, 10), true).scoped())
                items2.item(content = A0.d_2(704455574, ExpenseMenuLambda(report, expense, 1), true).scoped())
                val invoices = report.invoices
                val items3 = ArrayList<Any?>()
                for (invoice in invoices) {
                    // Rows are matched on this.reportId. The setting lookup below uses the
                    // expense's own type (its category).
                    if ((invoice as InvoiceEntity).expenseId == this.reportId) {
                        items3.add(invoice)
                    }
                }
                val settingKey = expense.category
                // Visibility is looked up by the expense's category, not by reportId.
                val canUseDocumentType = ExpenseSupport.isFieldVisible(report, "EXPENSE", "invoices", settingKey)
                val admin = isAdmin
                // The section shows if the setting allows it or any invoice matches, so matching
                // invoices are never hidden. Example: setting off with 2 matches gives a header
                // plus 2 rows. Setting on with 0 matches gives a header plus the no-invoices
                // notice.
                if (canUseDocumentType || items3.isNotEmpty()) {
                    items2.item(content = A0.d_2(-31887341, InvoiceLambda(report, expense, items3, admin, secondState as Function1<*, *>, reportId, selectedState), true).scoped())
                    if (items3.isEmpty()) {
                        items2.item(content = EmptyListNotices.noInvoices)
                    }
                    val invoiceKey = ItemIdSelector(16)
                    // One row per matched invoice, with key and content type derived per index
                    // from items3. Compose requires keys to be unique within the list.
                    items2.items(count = items3.size, key = IndexKeyLambda(15, invoiceKey, items3), contentType = IndexTypeLambda(10, items3), itemContent = A0.d_2(-632812321, ListRowLambda(items3, secondState as Function1<*, *>, 5), true).indexed())
                }
                val canUseDocumentType2 = ExpenseSupport.isFieldVisible(report, "EXPENSE", "attachments", settingKey)
                val attachments = report.attachments
                // Same rule as for invoices: attachments matching reportId keep the section
                // visible even when the setting is off.
                if (canUseDocumentType2 || attachments.any { (it as AttachmentEntity).expenseId == reportId }) {
                    items2.item(content = A0.d_2(1621385148, AttachmentHeaderLambda(report, expense, admin, drawerState as AttachmentPicker), true).scoped())
                    // Shown only when the section is visible because of the setting alone, with no
                    // matching attachment.
                    if (attachments.none { (it as AttachmentEntity).expenseId == reportId }) {
                        items2.item(content = EmptyListNotices.noAttachments)
                    }
                    val items4 = ArrayList<Any?>()
                    for (attachment in attachments) {
                        // The same filter is applied again to build the row list, so attachments
                        // are scanned up to three times.
                        if ((attachment as AttachmentEntity).expenseId == this.reportId) {
                            items4.add(attachment)
                        }
                    }
                    val attachmentKey = ItemIdSelector(17)
                    // Attachment rows get navigation, whereas invoice rows get the secondState
                    // callback.
                    items2.items(count = items4.size, key = IndexKeyLambda(16, attachmentKey, items4), contentType = IndexTypeLambda(11, items4), itemContent = A0.d_2(-632812321, ListRowLambda(items4, navigation, 6), true).indexed())
                }
                // The AI results row appears only when the list has at least one entry.
                if (aiResults.isNotEmpty()) {
                    items2.item(content = A0.d_2(-35723109, ItemListLambda(aiResults, secondState as Function1<*, *>, 1), true).scoped())
                }
                if (!admin) {
                    // Non-admins get this trailing detail slot. Admins end the list at the AI
                    // results or attachments.
                    items2.item(content = A0.d_2(-1692831366, ExpenseDetailSlot(report, reportId, 3), true).scoped())
                }
            }
            else -> {
                val items5 = args as LazyListScope
                val invoice2 = payload as InvoiceEntity
                // Title and three detail rows always come first, in this order.
                items5.item(content = A0.d_2(-872265127, InvoiceTitleLambda(8, report, invoice2), true).scoped())
                items5.item(content = A0.d_2(-741034174, InvoiceDetailContent(invoice2, 1), true).scoped())
                items5.item(content = A0.d_2(1896824865, InvoiceDetailContent(invoice2, 3), true).scoped())
                items5.item(content = A0.d_2(239716608, InvoiceDetailContent(invoice2, 5), true).scoped())
                // If detailsJson cannot be parsed, for example when it is malformed, runCatching
                // captures the failure and the empty object below is used instead.
                val parsed = runCatching { JSONObject(invoice2.detailsJson) }
                val emptyDetails = JSONObject()
                val fields: JSONObject = parsed.getOrDefault(emptyDetails)
                // An empty or unparseable details string gives zero keys, so no fields row is
                // added.
                if (fields.length() > 0) {
                    items5.item(content = A0.d_2(1160481950, FieldsLambda(fields, 3), true).scoped())
                }
                // The source row needs a non-blank source value.
                if (!invoice2.source.isBlank()) {
                    items5.item(content = A0.d_2(-1481212857, SourceLambda(navigation, invoice2, 0), true).scoped())
                }
                val admin2 = isAdmin
                // The cast happens before the admin check, so a mode 2 instance must carry a
                // Function1 even for non-admins.
                val function = extra as Function1<*, *>
                if (admin2) {
                    items5.item(content = A0.d_2(1156646182, ActionsLambda(function, reportId, selectedState, secondState as MutableState<String>?, 1), true).scoped())
                }
                // The linked-expense panel appears only when the invoice has an expenseId. Its
                // admin summary panel is nested under the same condition.
                if (invoice2.expenseId != null) {
                    items5.item(content = A0.d_2(-500462075, PanelLambda(function, invoice2, 1), true).scoped())
                    if (admin2) {
                        val state = drawerState as MutableState<String>?
                        items5.item(content = A0.d_2(-153972534, SummaryPanelLambda(state, 14), true).scoped())
                    }
                }
            }
        }
        // The result is always Unit. All output goes into the scope.
        return Unit
    }
}
