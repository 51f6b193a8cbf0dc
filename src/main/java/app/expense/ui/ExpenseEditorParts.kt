/*
 * Supports the expense and invoice screens: state read by the editors, view-model writes that save
 * expenses and edit sessions, shared page and dialog widgets, and function objects that draw
 * pieces of the detail and editor pages. A save parses the typed amount and date, then queues
 * submitAction, applyResult and an optional routeRequest through enqueueOperation. Autosave goes
 * around that queue: SubmitExpenseJob waits, then launchWrite stores the draft JSON in the edit
 * session on the IO dispatcher. The resolver classes give each editor field its starting text,
 * taking the draft's previous JSON first and the record's value second.
 * syncImportedExpenseEvidence links invoices only after a save has reported an expense id and the
 * busy flag has cleared.
 */
package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import app.picker.AttachmentPicker
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.assistant.AppUiState
import app.assistant.CreateExpenseBlock
import app.assistant.DraftIdentity
import app.assistant.SaveInvoiceCoroutine
import app.assistant.WorkspaceViewModel
import app.assistant.removeInvoice
import app.assistant.submitDraftRecordJob
import app.assistant.unlinkInvoice
import app.claim.ClaimEntity
import app.claim.EditSessionEntity
import app.claim.Expense
import app.claim.ExpenseEntity
import app.claim.InvoiceEntity
import app.claim.SuccessResult
import app.claim.updateExpense
import app.claim2.ImportSource
import app.expense.ExpenseFormComposables
import app.expense.ExpenseEditor
import app.expense.ImportSources
import app.expense.InvoiceDetail
import app.expense.InvoiceEditor
import app.expense.InputWithHintComposable
import app.expense.LabeledField
import app.expense.ResultUtils
import app.expense.SelectField
import app.expense.ActionButtonComposable
import app.expense.buildExpenseJson
import app.expense.buildInvoiceJson
import app.json.RecordJsonMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import s0.compose
import s0.wrap
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

// ---- state read by the editors ----

/** Edits are written to their session as they are typed once the stored sessions are loaded. */
val AppUiState.autosaveEnabled: Boolean get() = editSessionsLoaded

/** The edit session the assistant has open, if any. */
val AppUiState.activeEdit: EditSessionEntity? get() = editSessions.firstOrNull { it.id == assistantSessionId }

// ---- view-model writes of the editors ----

private fun amountCents(text: String): Long = BigDecimal(text.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact()

/**
 * Accepts only the ISO year-month-day form, read as midnight in the device's time zone; any other
 * text throws, and both callers turn that into the format error.
 */
private fun dateMillis(text: String): Long = LocalDate.parse(text.trim()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

/** Saves a new expense; after the save [nextRoute] (with `{expenseId}`) is requested, if given (the editor hands on "" for none). */
fun WorkspaceViewModel.addExpense(category: String, merchant: String, amount: String, nextRoute: String?, note: String, date: String, fieldsJson: String, fromAssistant: Boolean) {
    // amountCents moves the decimal point two places and rounds half up: "12.345" gives 1234.5,
    // which rounds to 1235 cents. Blank or non-numeric text, or a value too large for a Long,
    // throws inside runCatching.
    val expense = runCatching {
        // A new id is drawn from the repository before submission; the two nulls and the rest of
        // the entity take their defaults.
        ExpenseEntity(repository.newId(), category, merchant, amountCents(amount), dateMillis(date), null, note, null, fieldsJson = fieldsJson)
    }.getOrElse { return setError("金额或日期格式不正确") }
    // The route is requested only when the result is a SuccessResult and nextRoute is not empty.
    // For example, "expense/{expenseId}" becomes "expense/" followed by the id the save returned.
    enqueueOperation("正在保存费用", block = {
        val result = submitAction("createExpense", RecordJsonMapper.expenseToJson(expense), CreateExpenseBlock(this, expense))
        applyResult(result, "EXPENSE")
        if (result is SuccessResult && !nextRoute.isNullOrEmpty()) uiState.value = uiState.value.copy(routeRequest = nextRoute.replace("{expenseId}", result.id))
    })
}

/** Saves the edited fields of expense [id]. */
fun WorkspaceViewModel.updateExpense(id: String, category: String, merchant: String, amount: String, nextRoute: String?, note: String, date: String, fieldsJson: String) {
    // The expense is looked up in state, not uiState; if no expense has this id, an error is set
    // and nothing is queued.
    val current = state.value.expenses.firstOrNull { it.id == id } ?: return setError("找不到明确费用")
    // copy keeps the id, version and every field not listed here, so only the edited values
    // change.
    val updated = runCatching {
        current.copy(category = category, merchant = merchant, amountCents = amountCents(amount), occurredAt = dateMillis(date), note = note, fieldsJson = fieldsJson)
    }.getOrElse { return setError("金额或日期格式不正确") }
    // Unlike addExpense, the route uses the existing id, because an update returns no new one;
    // each submission still draws a fresh id from the repository for the update call.
    enqueueOperation("正在保存费用", block = {
        val result = submitAction("updateExpense", RecordJsonMapper.expenseToJson(updated), { repository.updateExpense(repository.newId(), updated) })
        applyResult(result, "EXPENSE")
        if (result is SuccessResult && !nextRoute.isNullOrEmpty()) uiState.value = uiState.value.copy(routeRequest = nextRoute.replace("{expenseId}", id))
    })
}

/** Ends the edit session written by [writerToken] once its record is saved. */
fun WorkspaceViewModel.clearEditSession(writerToken: String) {
    // The sessions come through state (uiState's editSessions stay empty); ended as saveAndConfirm ends the claim's and invoice's.
    val session = state.value.editSessions.firstOrNull { it.writerToken == writerToken } ?: return
    // The draft identity is rebuilt from the session's object type and target id plus the writer
    // token. It runs in viewModelScope, outside the operation queue.
    viewModelScope.launch { saveAndConfirm(draftIdentityOf(session.objectType, session.targetId, writerToken)) }
}

/** Links the invoices the expense was made from, once its save has reported the expense's id. */
fun syncImportedExpenseEvidence(vm: WorkspaceViewModel, session: EditSessionEntity?, invoices: List<InvoiceEntity>, editKey: String) {
    // With no invoices to link, no coroutine is started.
    if (invoices.isEmpty()) return
    // The coroutine lives in the view model's scope, so it outlasts the editor screen that started
    // it.
    vm.viewModelScope.launch {
        // Takes the first uiState that reports a saved expense id. If none arrives within 30
        // seconds, the coroutine ends without linking anything.
        val saved = withTimeoutOrNull(30_000) { vm.uiState.first { it.savedKind == "EXPENSE" && it.savedId != null } } ?: return@launch
        // The save still holds the operation slot when it reports the id: the link waits for the slot.
        vm.uiState.first { !it.busy }
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the link task.
        InvoiceActionTask(vm, saved.savedId!!, ArrayList(invoices), null, 2)()
    }
}

/** Autosave: writes the values into the edit session, outside the operation queue. */
fun WorkspaceViewModel.launchWrite(eventType: String, businessKey: String, businessId: Long?, future: JSONObject, businessDate: String) {
    // The state is read before the launch, so the draft job works from the state as it was when
    // the write was requested.
    val state = uiState.value
    // Each call starts its own coroutine; writes that overlap are not ordered against each other.
    viewModelScope.launch {
        // Any failure of the draft job is caught and dropped, so an autosave error never reaches
        // the error message.
        runCatching { withContext(Dispatchers.IO) { submitDraftRecordJob(this@launchWrite, state, eventType, businessKey, businessId, future, businessDate) } }
    }
}

// ---- shared detail widgets ----

fun DetailRows.formatDate(millis: Long): String = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toString()

/**
 * Invoice type codes are turned into display text by MoneyFormat.formatInvoiceType.
 */
fun DetailRows.typeLabel(type: String): String = MoneyFormat.formatInvoiceType(type)

/** A page: back arrow, title and subtitle, [actions] on the right, [content] filling the rest. */
fun DetailRows.showSection(title: String, subtitle: String?, back: (() -> Unit)?, actions: Any?, content: Any?, composer: Composer, changed: Int, defaults: Int) =
    composer.compose {
        // The page fills the screen and keeps clear of the status bar.
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            // The header row centres the arrow, the titles and the actions vertically.
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                // The back arrow is drawn only when a back handler is given.
                if (back != null) IconButton(onClick = back) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
                // The title column takes the row's spare width, which pushes the actions to the
                // right edge.
                Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                    Text(title, style = MaterialTheme.typography.titleLarge)
                    // A null or empty subtitle draws no second line.
                    if (!subtitle.isNullOrEmpty()) Text(subtitle, style = MaterialTheme.typography.bodySmall)
                }
                // actions is called as a three-argument composable function with the row scope,
                // the current composer and a zero change mask.
                if (actions != null) Row { (actions as (Any?, Any?, Any?) -> Any?)(this, currentComposer, 0) }
            }
            // weight(1f) gives the content the height that remains below the header.
            if (content != null) Column(Modifier.fillMaxWidth().weight(1f)) { (content as (Any?, Any?, Any?) -> Any?)(this, currentComposer, 0) }
        }
    }

/** The page of a record that is not there. */
fun DetailRows.showEmpty(back: () -> Unit, message: String?, composer: Composer, changed: Int, defaults: Int) =
    composer.compose { SimplePage("", back) { Text(message ?: "没有找到这条记录", Modifier.padding(16.dp)) } }

/** Leave dialog of an editor: keep the draft, discard it, or stay. */
fun DetailRows.showDiscardDialog(title: String, message: String, onKeep: () -> Unit, onDiscard: () -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int) =
    composer.compose {
        // The confirm button keeps the draft and the dismiss button discards it. Tapping outside
        // or pressing back calls onDismiss, which keeps the user in the editor.
        AlertDialog(onDismiss, title = { Text(title) }, text = { Text(message) },
            confirmButton = { TextButton(onKeep) { Text("保留并离开") } },
            dismissButton = { TextButton(onDiscard) { Text("放弃更改") } })
    }

/** Confirm dialog; [onConfirm] gets the comment (when [requireComment]) and the payment field (unused here). */
@Suppress("UNCHECKED_CAST")
fun DetailRows.showConfirm(title: String, message: String, confirmText: String, requireComment: Boolean, destructive: Boolean, payment: Boolean,
                           onDismiss: () -> Unit, onConfirm: (Any?, Any?) -> Any?, composer: Composer, changed: Int, defaults: Int) =
    composer.compose {
        // The comment survives recomposition of this dialog and starts empty each time the dialog
        // enters composition.
        var comment by remember { mutableStateOf("") }
        // When requireComment is false, no text field is shown, so onConfirm receives an empty
        // comment.
        AlertDialog(onDismiss, title = { Text(title) },
            text = { Column { Text(message); if (requireComment) OutlinedTextField(comment, { comment = it }) } },
            confirmButton = { TextButton({ onConfirm(comment, "") }) { Text(confirmText) } },
            dismissButton = { TextButton(onDismiss) { Text("取消") } })
    }

// ---- restart scopes of the decompiled composables ----

class SelectFieldRecompose(val label: String, val selected: String, val options: List<String>, val onChange: (String) -> Unit, val changed: Int, val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Each of these classes stores one call's arguments so the composable can run again with the
     * same values. The change mask is passed on with its lowest bit set.
     */
    override fun invoke(c: Any?, f: Any?): Any? = SelectField(s0.d_2.V(changed or 1), onChange, label, selected, options, c as s0.o_2)
}

/**
 * Same pattern as above, for LabeledField.
 */
class LabeledFieldRecompose(val label: String, val value: String, val readOnly: Boolean, val onChange: (String) -> Unit, val changed: Int, val defaults: Int) : (Any?, Any?) -> Any? {
    /**
     * The defaults mask is passed through unchanged.
     */
    override fun invoke(c: Any?, f: Any?): Any? = LabeledField(label, value, readOnly, onChange, c as s0.o_2, s0.d_2.V(changed or 1), defaults)
}

/**
 * Same pattern, for InputWithHintComposable.
 */
class InputWithHintRecompose(val label: String, val value: String, val onChange: (String) -> Unit, val hint: String?, val readOnly: Boolean,
                             val maxLines: Int, val multiline: Boolean, val changed: Int, val defaults: Int) : (Any?, Any?) -> Any? {
    /**
     * The arguments go on in the order InputWithHintComposable takes them.
     */
    override fun invoke(c: Any?, f: Any?): Any? =
        InputWithHintComposable(label, value, onChange, hint, readOnly, maxLines, multiline, c as s0.o_2, s0.d_2.V(changed or 1), defaults)
}

/**
 * Same pattern, for ActionButtonComposable.
 */
class ActionButtonRecompose(val title: String?, val selected: Boolean, val subtitle: String?, val detail: String?, val onClick: () -> Unit, val changed: Int, val defaults: Int) : (Any?, Any?) -> Any? {
    /**
     * The card content is built from these same values by ActionButtonCardContent.
     */
    override fun invoke(c: Any?, f: Any?): Any? = ActionButtonComposable(title, selected, subtitle, detail, onClick, c as s0.o_2, s0.d_2.V(changed or 1), defaults)
}

/** Variants 6/7: ExpenseFormComposables; 4/5: InvoiceDetail. */
class ExpenseFormComposablesViaErrorBlock(val ui: AppUiState, val vm: WorkspaceViewModel?, val id: String?, val go: (String) -> Unit, val back: () -> Unit, val changed: Int, val variant: Int) : (Any?, Any?) -> Any? {
    /**
     * Any variant of 6 or more redraws the expense form; every lower value, including 4 and 5,
     * redraws InvoiceDetail.
     */
    override fun invoke(c: Any?, f: Any?): Any? =
        if (variant >= 6) ExpenseFormComposables(ui, vm, id, go, back, c as s0.o_2, s0.d_2.V(changed or 1))
        else InvoiceDetail(ui, vm, id, go, back, c as s0.o_2, s0.d_2.V(changed or 1))
}

/**
 * Same pattern, for ExpenseEditor.
 */
class ExpenseEditorRecompose(val ui: AppUiState, val vm: WorkspaceViewModel, val expense: Expense?, val back: () -> Unit, val invoices: List<InvoiceEntity>?,
                             val hint: String?, val key: String?, val changed: Int, val defaults: Int, val variant: Int) : (Any?, Any?) -> Any? {
    /**
     * variant is kept but does not change which composable runs.
     */
    override fun invoke(c: Any?, f: Any?): Any? = ExpenseEditor(ui, vm, expense, back, invoices, hint, key, c as s0.o_2, s0.d_2.V(changed or 1), defaults)
}

/**
 * Same pattern, for InvoiceEditor.
 */
class InvoiceEditorRecompose(val ui: AppUiState, val vm: WorkspaceViewModel, val invoice: InvoiceEntity?, val expenseId: String?, val back: () -> Unit, val changed: Int, val variant: Int) : (Any?, Any?) -> Any? {
    /**
     * InvoiceEditor takes no defaults mask, only the change mask.
     */
    override fun invoke(c: Any?, f: Any?): Any? = InvoiceEditor(ui, vm, invoice, expenseId, back, c as s0.o_2, s0.d_2.V(changed or 1))
}

// ---- remembered initial values ----

/** Initial value holders: kind 10 is the pending capture (none yet). */
class PluginClassLoader(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = s0.d_2.K(null, s0.O_2.O)
}

/** Invoice part of a new expense's key. */
class InvoiceKeyFormatter(val kind: Int) : (InvoiceEntity) -> CharSequence {
    /**
     * Only the invoice's id goes into the key, so two invoices with the same seller and amount
     * still give different keys.
     */
    override fun invoke(invoice: InvoiceEntity): CharSequence = invoice.id
}

/** The record version a draft was started from: the session's, else the record's own. */
class BaseVersionResolver(val session: EditSessionEntity?, val record: Any?) : () -> Any? {
    /**
     * Order of precedence: the session's baseVersion, then the version of an ExpenseEntity or an
     * InvoiceEntity record; a record of any other type, or none, gives null.
     */
    override fun invoke(): Any? = s0.d_2.K(session?.baseVersion ?: (record as? ExpenseEntity)?.version ?: (record as? InvoiceEntity)?.version, s0.O_2.O)
}

/**
 * Starting merchant text of the expense editor.
 */
class MerchantTextResolver(val previous: JSONObject, val expense: Expense?, val fallback: String) : () -> Any? {
    /**
     * A "merchant" key in the draft wins even when its value is empty; otherwise the expense's
     * merchant is used, and fallback only when there is no expense.
     */
    override fun invoke(): Any? = s0.d_2.K(previous.optString("merchant", expense?.merchant ?: fallback), s0.O_2.O)
}

/**
 * Starting date text of the expense editor.
 */
class DateTextResolver(val previous: JSONObject, val fallback: String) : () -> Any? {
    /**
     * The draft's "date" wins when the key is present; otherwise fallback is used.
     */
    override fun invoke(): Any? = s0.d_2.K(previous.optString("date", fallback), s0.O_2.O)
}

/** Field [index] of an invoice draft: the draft's text, else the invoice's value. */
class InvoiceFieldResolver(val previous: JSONObject, val invoice: InvoiceEntity?, val index: Int) : () -> Any? {
    /**
     * The draft JSON key and the invoice value are chosen together, so the draft and the record
     * never disagree on which field an index means.
     */
    override fun invoke(): Any? {
        // Indices 0 to 10 are listed; any other index, such as 11, gives the tax field.
        val (key, value) = when (index) {
            // With no invoice, every text field starts empty.
            0 -> "date" to invoice?.date.orEmpty()
            1 -> "seller" to invoice?.seller.orEmpty()
            2 -> "buyer" to invoice?.buyer.orEmpty()
            3 -> "buyerTax" to invoice?.buyerTaxNo.orEmpty()
            4 -> "check" to invoice?.checkCode.orEmpty()
            // With no invoice, the custom fields start as an empty JSON object.
            5 -> "fieldsJson" to (invoice?.fieldsJson ?: "{}")
            6 -> "number" to invoice?.number.orEmpty()
            7 -> "code" to invoice?.invoiceCode.orEmpty()
            // With no invoice, the type starts as "UNSPECIFIED" rather than empty.
            8 -> "type" to (invoice?.type ?: "UNSPECIFIED")
            9 -> "typeCode" to invoice?.typeCode.orEmpty()
            // A positive amount of 12345 cents becomes "123.45" through valueOf(12345, 2). Zero or
            // a negative amount leaves the field empty, so the user types it.
            10 -> "amount" to (invoice?.takeIf { it.amountCents > 0 }?.let { BigDecimal.valueOf(it.amountCents, 2).toPlainString() } ?: "")
            else -> "tax" to (invoice?.let { BigDecimal.valueOf(it.taxCents, 2).toPlainString() } ?: "0")
        }
        // A key present in the draft overrides the value chosen above.
        return s0.d_2.K(previous.optString(key, value), s0.O_2.O)
    }
}

// ---- expense detail ----

/** Detail top-bar action: edit, when the expense may be edited. */
class ExpenseEditorPage(val editable: Boolean, val go: (String) -> Unit, val expenseId: String?, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Draws nothing unless the expense may be edited.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        // Opens the edit page for this expense's id.
        if (editable) TextButton({ go("expense_edit/$expenseId") }) { Text("编辑") }
    }
}

/** The expense's detail: the first commit's list (ReportScreenContent mode 1: its card, linked claims, invoices, attachments). */
class ExpenseDetailBody(val ui: AppUiState, val vm: WorkspaceViewModel?, val expense: Expense, val pickLauncher: Any?, val go: (String) -> Unit,
                        val expenseId: String?, val claims: List<ClaimEntity>, val showAddSheet: MutableState<Boolean>, val editable: Boolean) : (Any?, Any?, Any?) -> Any? {
    /**
     * Each composition rebuilds the list from the current ui and expense.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        // The page's action: an invoice opens, null opens the add-invoice sheet, a route opens its page.
        val onAction: (Any?) -> Any? = { if (it is InvoiceEntity) go("invoice/" + it.id) else if (it == null) showAddSheet.value = true else go(it.toString()) }
        // The list is padded 16dp and its items are spaced 8dp apart.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // vm must not be null here. The content function that ReportScreenContent returns is
            // applied to the list scope to add its items.
            ReportScreenContent(ui, vm!!, expense, AttachmentPicker(pickLauncher), onAction, expenseId.orEmpty(), ArrayList<Any?>(), null, editable)(this)
        }
    }
}

/** A finished camera capture (kind 0) or recognition pick (kind 1): the pending file is imported for the expense. */
class ExpenseSelectAction(val vm: WorkspaceViewModel?, val expenseId: String?, val ui: AppUiState, val pendingCapture: s0.U_2, val kind: Int) : (Any?) -> Unit {
    /**
     * The pending capture takes precedence; a Uri passed in as the result is used only when
     * nothing is pending. With neither, it returns without touching the pending value.
     */
    override fun invoke(result: Any?) {
        // The pending value is read and cleared before anything else runs.
        val uri = pendingCapture.value as? android.net.Uri ?: (result as? android.net.Uri) ?: return
        // Clearing it first means a later result cannot import the same file a second time.
        pendingCapture.value = null
        // A result of false imports nothing, and the pending file has already been cleared.
        if (result == false) return
        // The recognition pick (kind 1) imports with the AI source; other kinds take their source
        // from the current ui state.
        vm?.importInvoiceFiles(listOf(uri), expenseId, if (kind == 1) ImportSource.AI else ImportSources.of(ui))
    }
}

/** A picked file is imported as an invoice of the expense. */
class ExpensePickCallback(val vm: WorkspaceViewModel?, val expenseId: String?) : (Any?) -> Unit {
    /**
     * Handles the result of the plain file picker.
     */
    override fun invoke(uri: Any?) {
        // A null or non-Uri result, as when the picker is closed, is ignored. The source is read
        // from the view model's state at the moment of the pick.
        if (uri is android.net.Uri) vm?.importInvoiceFiles(listOf(uri), expenseId, ImportSources.of(vm.uiState.value))
    }
}

/** Binds a view-model method (by name, as a function reference): the error reporter. */
class FunctionReferenceAdapter(val arity: Int, val flags: Int, val owner: Class<*>, val receiver: Any?, val name: String, val signature: String) : (Any?) -> Unit {
    /**
     * Only the receiver is used; every message, including null (which reads as "null"), goes to
     * setError as text.
     */
    override fun invoke(message: Any?) = (receiver as WorkspaceViewModel).setError(message.toString())
}

/** Sheet entries camera (kind 0) / upload (1) / AI (2): the sheet closes and the invoice import page opens. */
class InvoiceImportEntry(val showAddSheet: MutableState<Boolean>, val vm: WorkspaceViewModel?, val kind: Int) : () -> Unit {
    /**
     * The sheet closes before routing.
     */
    override fun invoke() {
        // Because the sheet closes first, it still closes when there is no view model.
        showAddSheet.value = false
        // Without a view model, nothing is routed.
        val model = vm ?: return
        // Kind 0 opens the camera page; kinds 1 and 2 both open the upload page.
        model.uiState.value = model.uiState.value.copy(routeRequest = if (kind == 0) "camera_invoice" else "upload_invoice")
    }
}

/** Sheet entry "fill in by hand": a new invoice of this expense. */
class ManualInvoiceAction(val go: (String) -> Unit, val expenseId: String?, val showAddSheet: MutableState<Boolean>) : () -> Unit {
    /**
     * Adds a hand-filled invoice to this expense.
     */
    override fun invoke() {
        // The sheet is closed before navigating.
        showAddSheet.value = false
        // The new invoice's route carries the expense id, so the invoice is created for this
        // expense.
        go("new_invoice/$expenseId")
    }
}

// ---- expense editor ----

/** Shown while stored edit sessions are still being restored. */
object ExpenseRecovery {
    /**
     * A spinner centred horizontally at the top of the page.
     */
    @JvmField val expenseBody: (Any?, Any?, Any?) -> Any? = { _, c, _ ->
        (c as Composer).compose { Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) { CircularProgressIndicator() } }
    }
    /**
     * The invoice editor shows the same spinner.
     */
    @JvmField val invoiceBody: (Any?, Any?, Any?) -> Any? = expenseBody
}

/** Top-bar action of the editor: a draft that came from the assistant goes back to it. */
class ExpenseEditorActions(val items: List<InvoiceEntity>, val vm: WorkspaceViewModel, val editKey: String, val baseVersion: Long?,
                           val category: MutableState<String>, val merchant: MutableState<String>, val amount: MutableState<String>,
                           val note: MutableState<String>, val date: MutableState<String>, val fieldsJson: MutableState<String>,
                           val previous: JSONObject, val draftId: String, val ui: AppUiState) : (Any?, Any?, Any?) -> Any? {
    /**
     * The button appears only when the draft JSON has an "_assistant" key.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        // SaveTask receives every field holder and the draft's previous JSON, so the values it
        // reads are the ones current at click time.
        if (previous.has("_assistant")) TextButton(SaveTask(vm, editKey, baseVersion, draftId, items, category, merchant, amount, note, date, fieldsJson, previous)) {
            Text("带回助手")
        }
    }
}

/** The editor's form and save button (expenseEditorPage). */
class ExpenseEditorBody(val expense: Expense?, val baseVersion: Long?, val ui: AppUiState, val vm: WorkspaceViewModel, val editKey: String,
                        val category: MutableState<String>, val merchant: MutableState<String>, val amount: MutableState<String>,
                        val note: MutableState<String>, val date: MutableState<String>, val fieldsJson: MutableState<String>,
                        val items: List<InvoiceEntity>, val previous: JSONObject, val draftId: String, val totalCents: Long,
                        val session: EditSessionEntity?, val hint: String?) : (Any?, Any?, Any?) -> Any? {
    /**
     * Runs in the editor page's column scope.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        // The invoices the save links (expenseEditorPage) are those the invoice area (expenseEditorDialog) keeps.
        val evidence = remember(items) { mutableStateOf<List<ExpenseEvidence>>(items) }
        // A refused save's reasons, as the application editor shows them.
        ValidationIssues(ui)
        // The page gets a copy of the evidence list, so changes it makes do not write into the
        // remembered state.
        expenseEditorPage(expense, baseVersion, ui, vm, editKey, category, merchant, amount, note, date, fieldsJson, evidence.value.toMutableList(),
            previous, draftId, totalCents, session, hint.orEmpty()).invoke(scope as ColumnScope)
        // The invoice area appears only while there is at least one invoice. Its holders are
        // remembered: the expense is keyed on the expense, the message starts null, uploading
        // starts false and the currency falls back to "CNY". Editing is allowed only while the
        // view model is not busy.
        if (evidence.value.isNotEmpty()) expenseEditorDialog(ui, vm, category, fieldsJson, category, amount, merchant, date, note, evidence,
            remember(expense) { mutableStateOf(expense) }, remember { mutableStateOf<String?>(null) }, remember { mutableStateOf(false) },
            remember { mutableStateOf(expense?.currency ?: "CNY") }, !ui.busy, false).invoke(scope)
    }
}

/** Autosave of the expense editor: the typed values go into its edit session. */
@Suppress("UNUSED_PARAMETER")
fun SubmitExpenseJob(appState: AppUiState, leaving: MutableState<Boolean>, vm: WorkspaceViewModel, editKey: String, baseVersion: Long?, draftId: String,
                     items: List<InvoiceEntity>, category: MutableState<String>, merchant: MutableState<String>, amount: MutableState<String>,
                     note: MutableState<String>, date: MutableState<String>, fieldsJson: MutableState<String>, previous: JSONObject,
                     continuation: Any?): suspend CoroutineScope.() -> Unit = save@{
    // Nothing is written before the stored sessions have loaded, while an operation runs, while
    // the editor is being left, or while a draft conflict is open.
    if (!appState.autosaveEnabled || appState.busy || leaving.value || appState.draftConflict != null) return@save
    // If the job is cancelled during this half-second pause, the write never happens.
    delay(500)
    // The draft JSON is rebuilt from the current field values; draftId is passed in the last
    // position.
    vm.launchWrite("EXPENSE", editKey, baseVersion, buildExpenseJson(items, category, merchant, amount, note, date, fieldsJson, previous), draftId)
}

/** Leave dialog "keep": the whole draft is written, then the editor closes. */
class KeepExpenseDraftAction(val vm: WorkspaceViewModel, val editKey: String, val baseVersion: Long?, val draftId: String, val back: () -> Unit,
                             val items: List<InvoiceEntity>, val category: MutableState<String>, val merchant: MutableState<String>,
                             val amount: MutableState<String>, val note: MutableState<String>, val date: MutableState<String>,
                             val fieldsJson: MutableState<String>, val previous: JSONObject) : () -> Unit {
    /**
     * Unlike autosave, this write has no pause and none of the state checks, and back is handed to
     * saveEdit rather than called here.
     */
    override fun invoke() =
        vm.saveEdit("EXPENSE", editKey, baseVersion, buildExpenseJson(items, category, merchant, amount, note, date, fieldsJson, previous), draftId, back)
}

/** The card body of ActionButtonComposable: why it is disabled ([subtitle]), then the button. */
class ActionButtonCardContent(val onClick: () -> Unit, val detail: String?, val subtitle: String?, val title: String?, val selected: Boolean) : (Any?, Any?) -> Any? {
    /**
     * Draws the card content from the stored arguments.
     */
    override fun invoke(c: Any?, f: Any?): Any? = (c as Composer).compose {
        // The card content is padded 16dp with 8dp between its lines.
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The reason the button is disabled is shown in the error colour above it.
            if (subtitle != null) Text(subtitle, color = MaterialTheme.colorScheme.error)
            // The button is enabled only when selected is true; a null title gives an empty label.
            Button(onClick, Modifier.fillMaxWidth(), enabled = selected) { Text(title.orEmpty()) }
            // The detail text, if any, sits below the button in small type.
            if (detail != null) Text(detail, style = MaterialTheme.typography.bodySmall)
        }
    }
}

// ---- invoice detail and editor (as far as ExpenseForms.kt needs to compile) ----

class InvoiceDetailBody(val ui: AppUiState, val vm: WorkspaceViewModel?, val invoice: InvoiceEntity, val go: (String) -> Unit, val invoiceId: String?,
                        val showVerify: MutableState<Boolean>, val showRemove: MutableState<Boolean>, val showUnlink: MutableState<Boolean>,
                        val editable: Boolean) : (Any?, Any?, Any?) -> Any? {
    /**
     * Runs within the invoice detail page.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        // The first commit's invoice detail list (ReportScreenContent mode 2: title, card, 购销方, 识别与验真, fields, source, edit,
        // linked expense), then its action panel (InvoicePanelLambda kind 1). The list's action opens the linked expense or the editor.
        val open: (Any?) -> Any? = { id -> go(if (id == invoice.expenseId) "expense/$id" else "invoice_edit/$id") }
        // The list is padded 16dp with 12dp between items.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // vm must not be null. The list's action receives ids, as the open handler above
            // expects.
            ReportScreenContent(ui, vm!!, invoice, open, invoice.id, null, null, null, editable)(this)
            // The action panel is the list's last item.
            item {
            // Handles the panel's action, which arrives as a Pair.
            val onAction = object : j4.c_2 {
                override fun invoke(p1: Any?): Any? {
                    // A Pair whose first value is 1 starts a new expense from this invoice; any
                    // other value opens the verify dialog.
                    if ((p1 as Pair<*, *>).first == 1) go("expense_from_invoices/${invoice.id}") else showVerify.value = true
                    // The result is ignored by the caller.
                    return Unit
                }
            }
            // The unlink and remove flags are handed to the panel so its buttons can open those
            // dialogs.
            InvoicePanelLambda(invoice, editable, false, null, onAction, s0.U_2.of(showUnlink), s0.U_2.of(showRemove), 1)(this, currentComposer.wrap(), 0)
            }
        }
    }
}

/**
 * The invoice editor's form and save button; each field holder is passed on to DocumentLazyColumn.
 */
class EditorPageContent(val invoice: InvoiceEntity?, val baseVersion: Long?, val ui: AppUiState, val vm: WorkspaceViewModel, val editKey: String,
                        val number: MutableState<String>, val code: MutableState<String>, val type: MutableState<String>, val typeCode: MutableState<String>,
                        val amount: MutableState<String>, val tax: MutableState<String>, val date: MutableState<String>, val seller: MutableState<String>,
                        val buyer: MutableState<String>, val buyerTax: MutableState<String>, val check: MutableState<String>,
                        val fieldsJson: MutableState<String>, val draftId: String, val session: EditSessionEntity?,
                        val showSaveDialog: MutableState<Boolean>) : (Any?, Any?, Any?) -> Any? {
    /**
     * Runs within the invoice editor page.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        // The form is the first commit's list (DocumentLazyColumn); the save button stays below it.
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // weight(1f) lets the list scroll in the height left above the button, so the button
            // stays on screen.
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The issues item is added only when the last save was refused with reasons.
                if (ui.issues.isNotEmpty()) item { ValidationIssues(ui) }
                // The form items come from the function DocumentLazyColumn returns, applied to
                // this list scope.
                DocumentLazyColumn(invoice, baseVersion, ui, session, vm, editKey, number, code, type, typeCode, amount, tax, date,
                    seller, buyer, buyerTax, check, fieldsJson, draftId).invoke(this)
            }
            // The button only opens the save dialog; it is disabled while the view model is busy.
            Button({ showSaveDialog.value = true }, Modifier.fillMaxWidth(), enabled = !ui.busy) { Text("保存发票") }
        }
    }
}

// ---- items of the expense form (ExpenseEditorContent2) ----

/** The expense changed after this draft was started: a notice above the form. */
class OtherExpenseItem(val ui: AppUiState, val baseVersion: Long?, val expense: Expense, val vm: WorkspaceViewModel, val editKey: String,
                       val category: MutableState<String>, val merchant: MutableState<String>, val amount: MutableState<String>,
                       val note: MutableState<String>, val date: MutableState<String>, val fieldsJson: MutableState<String>,
                       val items: List<InvoiceEntity>, val previous: JSONObject, val draftId: String?) : (Any?, Any?, Any?) -> Any? {
    /**
     * Only the notice text is drawn; the stored field values are not read.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? =
        MoneyFormat.Notice("这笔费用已有更新，保存时以当前填写内容为准", true, c as Composer, 0, 0)
}

/** Amount and date of the expense; with invoices, their total is shown. */
class AmountFieldItem(val ui: AppUiState, val amount: MutableState<String>, val items: List<InvoiceEntity>, val totalCents: Long,
                      val date: MutableState<String>, val category: MutableState<String>, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Amount and date inputs, with the invoice total between them.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        // The amount input, the total and the date input are stacked 8dp apart.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Edits go straight into the holder; the text is checked only when the expense is
            // saved.
            OutlinedTextField(amount.value, { amount.value = it }, Modifier.fillMaxWidth(),
                label = { Text(app.claim2.ExpenseSupport.getLabel(ui, "EXPENSE", "amount", "费用金额", category.value)) })
            // The invoice total is shown as a hint only; it does not fill in the amount.
            if (items.isNotEmpty()) Text("发票合计 " + MoneyFormat.money(totalCents), style = MaterialTheme.typography.bodySmall)
            // The labels depend on the selected category, so they change when the category does.
            OutlinedTextField(date.value, { date.value = it }, Modifier.fillMaxWidth(),
                label = { Text(app.claim2.ExpenseSupport.getLabel(ui, "EXPENSE", "occurredAt", "消费日期", category.value)) })
        }
    }
}

/** The enterprise-configured fields of the category, kept in fieldsJson. */
class AmountSection(val ui: AppUiState, val category: MutableState<String>, val fieldsJson: MutableState<String>, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Runs within the expense editor column.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        // Text that is not a JSON object is treated as an empty one, so the panel still renders.
        val values = runCatching { JSONObject(fieldsJson.value) }.getOrDefault(JSONObject())
        // The panel has no title.
        Panel(null) {
            // Only enabled fields are shown, and "merchant" and "note" are left out of this panel.
            // Each edit writes one key into a copy of the values parsed in this composition. A
            // locked field is read-only, and a required field is marked "（必填）".
            app.claim2.ExpenseSupport.getOptionsFor(ui, "EXPENSE", category.value).filter { it.enabled && it.key !in setOf("merchant", "note") }.forEach { field ->
                OutlinedTextField(values.optString(field.key), { fieldsJson.value = JSONObject(values.toString()).put(field.key, it).toString() },
                    Modifier.fillMaxWidth(), readOnly = field.locked, label = { Text(field.label + if (field.required) "（必填）" else "") })
            }
        }
    }
}

/** When the draft was last written. */
class AttachmentSection(val draft: EditSessionEntity?, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Shows when the draft was last written.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        // Nothing is shown without a draft.
        if (draft != null) Text("草稿已保存 " + MoneyFormat.formatMillis(draft.updatedAt), style = MaterialTheme.typography.bodySmall)
    }
}

/** The category choice of the expense form. */
class CategoryFieldItem(val ui: AppUiState, val category: MutableState<String>) : (Any?, Any?, Any?) -> Any? {
    /**
     * Labels are shown in the picker, but ids are stored in the category holder.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? {
        // The categories are pairs of an id and an optional label; a null label is shown as the
        // id.
        val categories = app.claim2.ExpenseSupport.getAvailableCategories(ui)
        // A picked label maps back to the first category with that label, so a pair ("TRAVEL",
        // "差旅") stores "TRAVEL". If a label matches no category, the label itself is stored.
        return SelectField(0, { label -> category.value = categories.firstOrNull { it.second == label }?.first ?: label },
            app.claim2.ExpenseSupport.getLabel(ui, "EXPENSE", "category", "费用类型", category.value),
            app.claim2.ExpenseSupport.resolveTypeName(ui, category.value), categories.map { it.second ?: it.first }, c as s0.o_2)
    }
}

/** "<category>信息": the fields of a built-in expense type, kept in fieldsJson. */
class ExpenseTypeSection(val category: MutableState<String>, val type: app.claim2.ExpenseType, val fieldsJson: MutableState<String>) : (Any?, Any?, Any?) -> Any? {
    /**
     * Runs within the expense editor column.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = (c as Composer).compose {
        // Text that is not a JSON object is treated as an empty one.
        val values = runCatching { JSONObject(fieldsJson.value) }.getOrDefault(JSONObject())
        // The panel title is the category value followed by "信息".
        Panel(category.value + "信息") {
            // Every field of the built-in type is shown; an empty hint shows no placeholder, and
            // each edit writes its key into a copy of the parsed values.
            type.fields.forEach { field ->
                OutlinedTextField(values.optString(field.key), { fieldsJson.value = JSONObject(values.toString()).put(field.key, it).toString() },
                    Modifier.fillMaxWidth(), label = { Text(field.label + if (field.required) "（必填）" else "") },
                    placeholder = if (field.hint.isEmpty()) null else ({ Text(field.hint) }))
            }
        }
    }
}
