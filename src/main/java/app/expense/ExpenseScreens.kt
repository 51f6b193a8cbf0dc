/*
 * Compose screens for viewing and editing expense applications and claims. Each detail page looks
 * up its record by id in the UI state and shows a not-found screen when there is no match. A
 * saveable pending-status string opens a confirmation dialog. Each editor first clears draft
 * conflicts and waits for edit sessions to load. It then fills every field from the stored session
 * JSON, falling back to the entity and then to defaults. It autosaves on each change and asks
 * keep-or-discard when the user leaves with changes. The buildApplicationJson and buildClaimJson
 * functions turn the field states into the payload, and the item and trip dialogs return a
 * JSONObject that the caller writes into a JSON array string.
 */
@file:JvmName("ExpenseScreens")
@file:JvmMultifileClass

package app.expense

import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.PostAdd
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import app.json.ActionAdapter
import androidx.compose.runtime.saveable.rememberSaveable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import app.claim.ClaimItem
import app.claim2.SpaceMode
import app.claim2.getAvailableCategories
import app.expense.ui.ApplicationDetailBody
import app.expense.ui.ApplicationEditorContent
import app.expense.ui.ApplicationItemFields
import app.expense.ui.ApplicationItemSaveButton
import app.expense.ui.ApplicationSaveAction
import app.expense.ui.CancelButton
import app.expense.ui.ClaimDetailContent
import app.expense.ui.PageContent2
import s0.wrap
import app.expense.ui.canReview
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.expense.ui.InvoiceListBuilder
import app.expense.ui.ClaimItemAmountConfirmButton
import app.expense.ui.ClaimDialogContent
import app.expense.ui.ClaimSubmitLambda
import app.expense.ui.ClaimSaveAction
import app.expense.ui.ClaimSubmitRequestAction
import app.expense.ui.ConfirmActionDialog
import app.expense.ui.LeaveEditDialog
import app.expense.ui.LoadingBox
import app.expense.ui.NotFoundScreen
import app.expense.ui.PaymentReversalConfirmButton
import app.expense.ui.ScreenScaffold
import app.expense.ui.TripDialogContent
import app.expense.ui.TripSaveButton
import app.expense.ui.ValidationIssues
import app.expense.ui.formatMoney
import app.expense.ui.openNewCost
import app.expense.ui.openReceiptCost
import app.sheet.SheetOption
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.util.UUID

/** Detail page of one application, with the confirmation dialog for a pending status change. */
@Composable
fun showApplicationDetail(
    ui: AppUiState,
    vm: WorkspaceViewModel,
    id: String,
    go: (String) -> Unit,
    back: () -> Unit
) {
    // The record is matched by exact id against the loaded list only. Returning right after
    // NotFoundScreen lets the rest of the function treat application as non-null.
    val application = ui.applications.firstOrNull { it.id == id }
    if (application == null) {
        NotFoundScreen(back)
        return
    }
    // Holds the target status of the pending transition, and the empty string means no dialog is
    // open. The state is shared with ApplicationDetailBody. Because it is saveable, an open
    // confirmation survives recreation.
    val pendingAction = rememberSaveable { mutableStateOf("") }
    ScreenScaffold("申请单详情", application.number, back, content = {
        ApplicationDetailBody(ui, vm, application, go, id, pendingAction)
    })
    // The dialog stays shown only while a target is set. Both dismissing and the reset inside
    // onDismiss clear it back to the empty string.
    if (pendingAction.value.isNotBlank()) {
        // REJECTED and RETURNED are the only targets that require a comment and use destructive
        // styling. For example, "RETURNED" gives the title statusLabel("RETURNED") followed by the
        // question suffix.
        ConfirmActionDialog(
            title = statusLabel(pendingAction.value) + "申请？",
            message = application.title + "\n预算 " + formatMoney(application.totalCents),
            confirmText = "确认" + statusLabel(pendingAction.value),
            requireComment = pendingAction.value in listOf("REJECTED", "RETURNED"),
            destructive = pendingAction.value in listOf("REJECTED", "RETURNED"),
            onDismiss = { pendingAction.value = "" },
            onConfirm = { comment, payment ->
                ActionAdapter(vm, application, pendingAction, 3)(comment, payment)
            }
        )
    }
}

/** Dialog that adds or edits one budget line of an application. */
@Composable
fun showApplicationItemEditor(
    ui: AppUiState,
    item: JSONObject?,
    onDismiss: () -> Unit,
    onSave: (JSONObject) -> Unit
) {
    // When editing, the category comes from the item. Because optString returns an empty string
    // for a missing key, an existing item without a category gets an empty string, not the
    // default. A new item uses the first element of the first available category, or an empty
    // string when there is none.
    val category = rememberSaveable { mutableStateOf(item?.optString("category") ?: (ui.getAvailableCategories().firstOrNull()?.first ?: "")) }
    val amount = rememberSaveable {
        // Cents are turned into a two-decimal string, so amountCents 12345 becomes "123.45". A
        // missing key reads as 0 and becomes "0.00". A new item starts empty.
        mutableStateOf(item?.let { BigDecimal.valueOf(it.optLong("amountCents"), 2).toPlainString() } ?: "")
    }
    val note = rememberSaveable { mutableStateOf(item?.optString("note") ?: "") }
    // The error uses plain remember, so a validation message is cleared on recreation while the
    // entered values are kept.
    val error = remember { mutableStateOf("") }
    FormDialog(
        title = if (item == null) "添加申请明细" else "编辑申请明细",
        onDismiss = onDismiss,
        icon = Icons.Outlined.PostAdd,
        message = "",
        content = { ApplicationItemFields(ui, category, amount, note, error) },
        dismissButton = { CancelButton(onDismiss) },
        confirmButton = { ApplicationItemSaveButton(note, onSave, category, amount, error, item) }
    )
}

/** Editor for a new or existing application; unsaved input is kept in a restorable edit session. */
@Composable
fun ApplicationEditor(
    ui: AppUiState,
    vm: WorkspaceViewModel,
    application: ApplicationEntity?,
    back: () -> Unit,
    editKey: String? = null
) {
    // The same key is used for conflict resolution, session lookup, autosave and discard. An
    // explicit editKey wins, then the application id, and "new" is used for an unsaved
    // application.
    val key = editKey ?: application?.id ?: "new"
    // When resolveDraftConflict returns true, the editor renders nothing further on this pass.
    if (resolveDraftConflict(ui, "APPLICATION", key, vm, back)) return
    // The fields below are saveable values keyed by restoreKey, and that key does not change when
    // sessions finish loading. Building them earlier would fix them to the entity values before a
    // stored session could be found.
    if (!ui.editSessionsLoaded) {
        ScreenScaffold("正在恢复编辑内容", content = { LoadingBox() })
        return
    }
    // A session belongs to this editor only when both the object type and the target id match the
    // key.
    val session = ui.editSessions.firstOrNull { it.objectType == "APPLICATION" && it.targetId == key }
    // A freshly restored session changes the key, so the fields are read again from it.
    val restoreVersion = if (ui.draftReloadSessionId == session?.id) ui.draftReloadRevision else 0L
    // For example, key "new" with no reload gives "new:0". After a reload with revision 3 it gives
    // "new:3", which makes every rememberSaveable(restoreKey) below start again from the session.
    val restoreKey = "$key:$restoreVersion"
    // The session's writer token (its saves run under it); a new one only when no session exists. It then stays fixed for this restoreKey,
    // including across recreation.
    val sessionId = rememberSaveable(restoreKey) { session?.writerToken ?: UUID.randomUUID().toString() }
    // The version the edit is based on comes from the session first, then from the application. It
    // is null for a new application. Reading .value here makes it a plain Long? that is fixed for
    // the current restoreKey.
    val baseVersion = rememberSaveable(restoreKey) {
        mutableStateOf(session?.baseVersion ?: application?.version)
    }.value
    val previous = remember(session?.id, restoreVersion) {
        // Parses the session's stored values. A missing session or malformed JSON gives an empty
        // object, so every optString below falls back to the entity. This is plain remember keyed
        // on the session id and revision, so it is parsed again after recreation.
        runCatching { JSONObject(session?.valuesJson ?: "{}") }.getOrDefault(JSONObject())
    }
    val fieldsJson = rememberSaveable(restoreKey) {
        // optString with a default returns the stored value whenever the key exists, even an empty
        // one. The application value or the literal default is used only when the key is absent.
        mutableStateOf(previous.optString("fieldsJson", application?.fieldsJson ?: "{}"))
    }
    val title = rememberSaveable(restoreKey) { mutableStateOf(previous.optString("title", application?.title ?: "")) }
    val reason = rememberSaveable(restoreKey) { mutableStateOf(previous.optString("reason", application?.reason ?: "")) }
    val department = rememberSaveable(restoreKey) {
        mutableStateOf(previous.optString("department", application?.department ?: ""))
    }
    val detailsJson = rememberSaveable(restoreKey) {
        mutableStateOf(previous.optString("detailsJson", application?.detailsJson ?: "[]"))
    }
    val tripsJson = rememberSaveable(restoreKey) {
        mutableStateOf(previous.optString("tripsJson", application?.tripsJson ?: "[]"))
    }
    // The dialog flags and indices are saveable, so an open item or trip editor comes back after
    // recreation. The leave dialog uses plain remember and closes instead.
    val showDetailDialog = rememberSaveable { mutableStateOf(false) }
    val showTripDialog = rememberSaveable { mutableStateOf(false) }
    val editingDetailIndex = rememberSaveable { mutableStateOf<Int?>(null) }
    val editingTripIndex = rememberSaveable { mutableStateOf<Int?>(null) }
    val showLeaveDialog = remember { mutableStateOf(false) }

    // A new application counts as changed once any text is non-blank or either array string
    // differs from "[]". An existing one is compared field by field with the entity. The
    // comparison is on exact strings, so a reformatted but equivalent JSON string still counts as
    // changed. When nothing is changed, leaving discards the draft without asking.
    val dirty = fieldsJson.value != (application?.fieldsJson ?: "{}") ||
        (application == null && (title.value.isNotBlank() || reason.value.isNotBlank() ||
            department.value.isNotBlank() || detailsJson.value != "[]" || tripsJson.value != "[]")) ||
        (application != null && (title.value != application.title || reason.value != application.reason ||
            department.value != application.department || detailsJson.value != application.detailsJson ||
            tripsJson.value != application.tripsJson))
    // A malformed details string counts as zero lines instead of failing composition.
    val detailCount = runCatching { JSONArray(detailsJson.value).length() }.getOrDefault(0)

    // Any change in a field, cloud state, tenant or the leave-dialog flag cancels the running
    // block and starts a new one. As a result, only the latest values are handed to autosave.
    LaunchedEffect(
        fieldsJson.value, title.value, reason.value, department.value, detailsJson.value, tripsJson.value,
        ui.cloudActive, showLeaveDialog.value, ui.cloud?.tenantId
    ) {
        // No autosave runs while the leave dialog is shown. Closing the dialog changes one of the
        // keys, which restarts the effect and saves again.
        if (!showLeaveDialog.value) {
            vm.autosaveEdit(
                ui, "APPLICATION", key, baseVersion,
                buildApplicationJson(fieldsJson, title, reason, department, detailsJson, tripsJson, previous),
                sessionId
            )
        }
    }

    // Both the system back gesture and the scaffold's navigation call this. Only a changed editor
    // asks the user. A clean one drops its draft for this key and writer token before going back.
    fun requestLeave() {
        if (dirty) {
            showLeaveDialog.value = true
        } else {
            vm.discardEditDraft(key, sessionId)
            back()
        }
    }
    // Intercepts system back while this editor is composed, so leaving always goes through
    // requestLeave.
    BackHandler { requestLeave() }

    ScreenScaffold(
        if (application == null) "事前申请" else "编辑申请", "", { requestLeave() },
        actions = {
            ApplicationSaveAction(
                vm, key, baseVersion, fieldsJson, title, reason, department, detailsJson, tripsJson,
                previous, sessionId, ui
            )
        },
        content = {
            ApplicationEditorContent(
                application, baseVersion, ui, vm, key, fieldsJson, title, reason, department, detailsJson,
                tripsJson, previous, sessionId, editingDetailIndex, showDetailDialog, editingTripIndex,
                showTripDialog, session, detailCount
            )
        }
    )

    if (showDetailDialog.value) {
        // A set index opens the editor on that array element, and a null index opens it empty for
        // a new line. optJSONObject yields null for an index with no object there.
        val detail = editingDetailIndex.value?.let { JSONArray(detailsJson.value).optJSONObject(it) }
        showApplicationItemEditor(ui, detail, { showDetailDialog.value = false }) { saved ->
            val array = JSONArray(detailsJson.value)
            val index = editingDetailIndex.value
            // put(index, value) replaces an existing element, while put(value) appends. For
            // example, with two lines and index 1 the second line is replaced. With a null index a
            // third line is added.
            if (index != null) array.put(index, saved) else array.put(saved)
            // Writing the new string back is what updates dirty and restarts the autosave effect.
            detailsJson.value = array.toString()
            showDetailDialog.value = false
        }
    }
    // Trips follow the same index-or-append rule as budget lines, in their own JSON array string.
    if (showTripDialog.value) {
        val trip = editingTripIndex.value?.let { JSONArray(tripsJson.value).optJSONObject(it) }
        showTripEditor(trip, { showTripDialog.value = false }) { saved ->
            val array = JSONArray(tripsJson.value)
            val index = editingTripIndex.value
            if (index != null) array.put(index, saved) else array.put(saved)
            tripsJson.value = array.toString()
            showTripDialog.value = false
        }
    }
    if (showLeaveDialog.value) {
        LeaveEditDialog(
            "离开申请编辑？",
            "保留后可恢复申请信息、预算明细和行程；放弃只删除本次未保存更改，原申请不受影响。",
            {
                // The keep choice passes every current field state, the writer token and the base
                // version to ClaimSubmitRequestAction, together with back.
                ClaimSubmitRequestAction(vm, key, baseVersion, sessionId, back, fieldsJson, title, reason, department, detailsJson, tripsJson, previous, 0).invoke()
            },
            {
                // The discard choice removes only the draft under this key and writer token, then
                // leaves.
                vm.discardEditDraft(key, sessionId)
                back()
            },
            { showLeaveDialog.value = false }
        )
    }
}

/** Payload of an application edit; the assistant block of the previous payload is carried over. */
fun buildApplicationJson(
    fieldsJson: MutableState<String>,
    title: MutableState<String>,
    reason: MutableState<String>,
    department: MutableState<String>,
    detailsJson: MutableState<String>,
    tripsJson: MutableState<String>,
    previous: JSONObject
): JSONObject {
    // The payload keys are the same names the editor reads back through previous.optString, so
    // restoring a session refills every field.
    val out = JSONObject().put("fieldsJson", fieldsJson.value).put("title", title.value).put("reason", reason.value)
        .put("department", department.value).put("detailsJson", detailsJson.value).put("tripsJson", tripsJson.value)
    // Rebuilding the assistant block from its string gives the payload its own JSONObject,
    // separate from previous. The key is left out when previous has no such object.
    previous.optJSONObject("_assistant")?.let { assistant -> out.put("_assistant", JSONObject(assistant.toString())) }
    return out
}

/** Detail page of one claim, with the payment reversal and status change dialogs. */
@Composable
fun showClaimDetail(
    ui: AppUiState,
    vm: WorkspaceViewModel,
    id: String,
    go: (String) -> Unit,
    back: () -> Unit
) {
    // The lookup and early return work as in the application detail page.
    val claim = ui.claims.firstOrNull { it.id == id }
    if (claim == null) {
        NotFoundScreen(back)
        return
    }
    // The reversal dialog and its inputs use plain remember and are lost on recreation. The
    // pending status change is saveable and survives.
    val showReversal = remember { mutableStateOf(false) }
    val reversalVoucher = remember { mutableStateOf("") }
    val reversalRemark = remember { mutableStateOf("") }
    val pendingAction = rememberSaveable { mutableStateOf("") }
    val items = ui.claimItems.filter { it.claimId == id }
    // Costs are kept in claim-item order. An item whose expense is not in ui.expenses is dropped,
    // so costs.size can be smaller than the number of items.
    val costs = items.mapNotNull { item -> ui.expenses.firstOrNull { it.id == item.expenseId } }
    val canAccess = canAccessRecord(ui, "CLAIM", id)
    val offline = spaceMode(ui) == SpaceMode.OFFLINE
    // LOCAL mode always allows payment registration. ENTERPRISE mode allows it only for the three
    // listed roles, so role "FINANCE" gives true and a null role gives false. Any other mode,
    // including OFFLINE, gives false.
    val canRegisterPayment = spaceMode(ui) == SpaceMode.LOCAL ||
        (spaceMode(ui) == SpaceMode.ENTERPRISE &&
            ui.cloud?.role in listOf("SUPER_ADMIN", "ADMIN", "FINANCE"))

    // Both pendingAction and showReversal are handed to the page content, which is how the dialogs
    // below get opened.
    ScreenScaffold("报销单详情", claim.number, back, content = {
        PageContent2(
            ui, vm, claim, go as (Any?) -> Unit, id, ArrayList(costs), s0.U_2.of(pendingAction), s0.U_2.of(showReversal),
            offline, canAccess, canReview(ui, "CLAIM", id), canRegisterPayment
        )(Z.w_2.a, currentComposer.wrap(), 0)
    })

    // The message repeats the claim title, the total and the original payment reference, so the
    // user can check which payment is being reversed.
    if (showReversal.value) {
        val message = claim.title + " · " + formatMoney(claim.totalCents) + "\n原付款凭证 " + claim.paymentReference +
            "\n撤销错误付款登记并恢复待登记状态，原付款信息和本次冲正保留审计。"
        FormDialog(
            title = "确认登记付款冲正？",
            onDismiss = { showReversal.value = false },
            icon = X2.a3_2.a(),
            message = message,
            content = { ClaimDialogContent(reversalRemark as MutableState<Any?>, reversalVoucher as MutableState<Any?>, 2)(this, currentComposer, 0) },
            dismissButton = { CancelButton { showReversal.value = false } },
            confirmButton = {
                PaymentReversalConfirmButton(vm, claim, ui, showReversal, reversalVoucher, reversalRemark)
            }
        )
    }
    // Works like the application dialog, with one difference: the target "PAID" turns on the
    // payment fields. The message includes the number of resolved costs, not the number of claim
    // items.
    if (pendingAction.value.isNotBlank()) {
        ConfirmActionDialog(
            title = statusLabel(pendingAction.value) + "？",
            message = claim.title + "\n" + formatMoney(claim.totalCents) + " · " + costs.size +
                " 笔费用\n提交与同意前将重新校验。",
            confirmText = "确认" + statusLabel(pendingAction.value),
            requireComment = pendingAction.value in listOf("REJECTED", "RETURNED"),
            paymentFields = pendingAction.value == "PAID",
            destructive = pendingAction.value in listOf("REJECTED", "RETURNED"),
            onDismiss = { pendingAction.value = "" },
            onConfirm = { comment, payment ->
                ActionAdapter(vm, claim, pendingAction, 2)(comment, payment)
            }
        )
    }
}

/** Editor for a new or existing claim; unsaved input is kept in a restorable edit session. */
@Composable
fun ClaimEditor(
    ui: AppUiState,
    vm: WorkspaceViewModel,
    claim: ClaimEntity?,
    back: () -> Unit,
    go: (String) -> Unit,
    addCostId: String? = null,
    editKey: String? = null
) {
    // The key, conflict check and loading wait follow the same rules as ApplicationEditor, under
    // the object type "CLAIM".
    val key = editKey ?: claim?.id ?: "new"
    if (resolveDraftConflict(ui, "CLAIM", key, vm, back)) return
    if (!ui.editSessionsLoaded) {
        ScreenScaffold("正在恢复编辑内容", content = { LoadingBox() })
        return
    }
    val session = ui.editSessions.firstOrNull { it.objectType == "CLAIM" && it.targetId == key }
    // A freshly restored session changes the key, so the fields are read again from it.
    val restoreVersion = if (ui.draftReloadSessionId == session?.id) ui.draftReloadRevision else 0L
    val restoreKey = "$key:$restoreVersion"
    val sessionId = rememberSaveable(restoreKey) { session?.writerToken ?: UUID.randomUUID().toString() }
    val baseVersion = rememberSaveable(restoreKey) {
        mutableStateOf(session?.baseVersion ?: claim?.version)
    }.value
    val previous = remember(session?.id, restoreVersion) {
        runCatching { JSONObject(session?.valuesJson ?: "{}") }.getOrDefault(JSONObject())
    }
    val fieldsJson = rememberSaveable(restoreKey) {
        mutableStateOf(previous.optString("fieldsJson", claim?.fieldsJson ?: "{}"))
    }
    // With no stored value and no claim, the title starts as the fixed default string. The dirty
    // check below compares against that same string.
    val title = rememberSaveable(restoreKey) { mutableStateOf(previous.optString("title", claim?.title ?: "日常费用报销")) }
    val purpose = rememberSaveable(restoreKey) { mutableStateOf(previous.optString("purpose", claim?.purpose ?: "")) }
    val payee = rememberSaveable(restoreKey) {
        // The payee is taken from the stored session first, then the claim's payee, then the cloud
        // account name, and finally the fixed fallback name.
        mutableStateOf(previous.optString("payee", claim?.payee ?: ui.cloud?.name ?: "超级体验账号"))
    }
    val applicationId = rememberSaveable(restoreKey) {
        mutableStateOf(previous.optString("applicationId", claim?.applicationId ?: ""))
    }
    val selectedJson = rememberSaveable(restoreKey) {
        // The default selection is a JSON array of the expense ids already linked to this claim
        // through its items.
        mutableStateOf(
            previous.optString(
                "selectedJson",
                JSONArray(ui.claimItems.filter { it.claimId == claim?.id }.map { it.expenseId }).toString()
            )
        )
    }
    val showLeaveDialog = remember { mutableStateOf(false) }
    val showAddSheet = remember { mutableStateOf(false) }
    // A non-null item opens the amount-adjustment dialog at the end of this function. Setting it
    // back to null closes the dialog.
    val editingItem = remember { mutableStateOf<ClaimItem?>(null) }

    // A cost handed in from outside is added to the selection.
    LaunchedEffect(addCostId) {
        // Runs on first composition and whenever addCostId changes. The id is appended only when
        // absent, so ["e1"] with "e2" becomes ["e1","e2"], while "e1" again leaves it unchanged.
        if (addCostId != null) {
            val array = JSONArray(selectedJson.value)
            val present = (0 until array.length()).any { array.getString(it) == addCostId }
            if (!present) selectedJson.value = array.put(addCostId).toString()
        }
    }

    val selectedArray = JSONArray(selectedJson.value)
    // Converting to a set drops duplicate ids. It also makes the dirty check below ignore order.
    val selectedIds = (0 until selectedArray.length()).map { selectedArray.getString(it) }.toSet()
    // A cost is listed only if it is accessible and is either AVAILABLE, already selected, or
    // already on this claim. This keeps the claim's own costs visible even after their status has
    // changed.
    val selectableCosts = ui.expenses.filter { cost ->
        canAccessRecord(ui, "EXPENSE", cost.id) &&
            (cost.status == "AVAILABLE" || cost.id in selectedIds ||
                ui.claimItems.any { it.claimId == claim?.id && it.expenseId == cost.id })
    }
    // Only approved applications the user can access can be linked.
    val approvedApplications = ui.applications.filter {
        it.status == "APPROVED" && canAccessRecord(ui, "APPLICATION", it.id)
    }

    // A new claim is compared with its defaults: the default title, an empty purpose, the default
    // payee, no application and no selection. An existing claim is compared field by field, with
    // the selected ids checked as a set against the ids on its items.
    val dirty = fieldsJson.value != (claim?.fieldsJson ?: "{}") ||
        (claim == null && (title.value != "日常费用报销" || purpose.value.isNotBlank() ||
            payee.value != (ui.cloud?.name ?: "超级体验账号") ||
            applicationId.value.isNotBlank() || selectedIds.isNotEmpty())) ||
        (claim != null && (title.value != claim.title || purpose.value != claim.purpose ||
            payee.value != claim.payee || applicationId.value != (claim.applicationId ?: "") ||
            selectedIds != ui.claimItems.filter { it.claimId == claim.id }.map { it.expenseId }.toSet()))

    LaunchedEffect(
        fieldsJson.value, title.value, purpose.value, payee.value, applicationId.value, selectedJson.value,
        ui.cloudActive, showLeaveDialog.value, ui.cloud?.tenantId
    ) {
        // Autosave is delegated with the same restart keys as the application editor, including
        // the leave-dialog flag.
        ClaimSubmitLambda(ui, showLeaveDialog, vm, key, baseVersion, sessionId, fieldsJson, title, purpose, payee, applicationId, selectedJson, previous)(this)
    }

    fun requestLeave() {
        if (dirty) {
            showLeaveDialog.value = true
        } else {
            vm.discardEditDraft(key, sessionId)
            back()
        }
    }
    BackHandler { requestLeave() }

    ScreenScaffold(
        if (claim == null) "新建报销单" else "编辑报销单", "", { requestLeave() },
        actions = {
            ClaimSaveAction(
                vm, key, baseVersion, fieldsJson, title, purpose, payee, applicationId, selectedJson,
                previous, sessionId, ui
            )
        },
        content = {
            LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                // Validation issues are shown as the first list item, and only when some exist.
                if (ui.issues.isNotEmpty()) item { ValidationIssues(ui) }
                InvoiceListBuilder(
                    ui, vm, claim, session, go as (Any?) -> Unit, baseVersion, key, sessionId, ArrayList<Any>(selectableCosts),
                    ArrayList<Any>(approvedApplications), selectedIds, previous, fieldsJson as MutableState<Any?>, title as MutableState<Any?>,
                    purpose as MutableState<Any?>, payee as MutableState<Any?>, applicationId as MutableState<Any?>,
                    selectedJson as MutableState<Any?>, showAddSheet as MutableState<Any?>, editingItem as MutableState<Any?>
                )(this)
            }
        }
    )

    if (showLeaveDialog.value) {
        LeaveEditDialog(
            "离开报销编辑？",
            "保留后会恢复当前标题、事由、申请和费用选择；放弃只删除本次编辑草稿，已单独保存的费用不会被删除。",
            {
                ClaimSubmitRequestAction(vm, key, baseVersion, sessionId, back, fieldsJson, title, purpose, payee, applicationId, selectedJson, previous, 1).invoke()
            },
            {
                vm.discardEditDraft(key, sessionId)
                back()
            },
            { showLeaveDialog.value = false }
        )
    }

    // The sheet offers three ways to add a cost. Picking existing costs only closes the sheet.
    if (showAddSheet.value) {
        val pickExisting = SheetOption(
            Icons.Outlined.Checklist, "勾选已有费用", "从已记录的费用里挑，可多选",
            { showAddSheet.value = false }
        )
        // The new-cost and receipt options hand every current field state, the key, the base
        // version and go to their helpers, which also receive the sheet flag.
        val newCost = SheetOption(X2.l_2.a(), "新建费用", "记一笔新支出，保存后自动加入本单", {
            openNewCost(
                key, showAddSheet, vm, baseVersion, sessionId, fieldsJson, title, purpose, payee, applicationId,
                selectedJson, previous, go
            )
        })
        val fromReceipt = SheetOption(receiptIcon(), "从票据生成费用", "上传或选择发票，按票面生成费用", {
            openReceiptCost(
                key, showAddSheet, vm, baseVersion, sessionId, fieldsJson, title, purpose, payee, applicationId,
                selectedJson, previous, go
            )
        })
        OptionSheet(
            "添加费用", listOf(pickExisting, newCost, fromReceipt), { showAddSheet.value = false },
            "选择一种方式加入本次报销"
        )
    }

    // Reading the value once gives a stable local for the smart cast in this composition.
    val item = editingItem.value
    if (item != null) {
        val cost = ui.expenses.firstOrNull { it.id == item.expenseId }
        // Keyed on the item's version, so a changed item reloads the field. For example,
        // requestedAmountCents 5000 shows as "50.00".
        val itemAmount = remember(item.version) {
            mutableStateOf(BigDecimal.valueOf(item.requestedAmountCents, 2).toPlainString())
        }
        val itemRemark = remember(item.version) { mutableStateOf(item.differenceReason) }
        // The cap shown is the cost's amount. When the cost is not found it shows zero.
        val message = "费用金额 " + formatMoney(cost?.amountCents ?: 0L) + "，本次金额不能超过费用金额。"
        FormDialog(
            title = "调整本次报销金额",
            onDismiss = { editingItem.value = null },
            icon = X2.a3_2.a(),
            message = message,
            content = { ClaimDialogContent(itemAmount as MutableState<Any?>, itemRemark as MutableState<Any?>, 3)(this, currentComposer, 0) },
            dismissButton = { CancelButton { editingItem.value = null } },
            confirmButton = { ClaimItemAmountConfirmButton(claim, vm, item, itemAmount, itemRemark, editingItem) }
        )
    }
}

/** Saves the claim edit and continues to [route] once the save has gone through. */
fun submitClaim(
    vm: WorkspaceViewModel,
    key: String,
    baseVersion: Long?,
    sessionId: String,
    fieldsJson: MutableState<String>,
    title: MutableState<String>,
    purpose: MutableState<String>,
    payee: MutableState<String>,
    applicationId: MutableState<String>,
    selectedJson: MutableState<String>,
    previous: JSONObject,
    go: (String) -> Unit,
    route: String
) {
    // go(route) is passed as the callback of saveEdit instead of being called directly, so
    // navigation depends on that callback running.
    vm.saveEdit(
        "CLAIM", key, baseVersion,
        buildClaimJson(fieldsJson, title, purpose, payee, applicationId, selectedJson, previous),
        sessionId
    ) { go(route) }
}

/** Payload of a claim edit; the assistant block of the previous payload is carried over. */
fun buildClaimJson(
    fieldsJson: MutableState<String>,
    title: MutableState<String>,
    purpose: MutableState<String>,
    payee: MutableState<String>,
    applicationId: MutableState<String>,
    selectedJson: MutableState<String>,
    previous: JSONObject
): JSONObject {
    // Uses the same key-for-field naming and assistant carry-over as buildApplicationJson, so
    // ClaimEditor can restore from it.
    val out = JSONObject().put("fieldsJson", fieldsJson.value).put("title", title.value).put("purpose", purpose.value)
        .put("payee", payee.value).put("applicationId", applicationId.value).put("selectedJson", selectedJson.value)
    previous.optJSONObject("_assistant")?.let { assistant -> out.put("_assistant", JSONObject(assistant.toString())) }
    return out
}

/** Dialog that adds or edits one trip of an application. */
@Composable
fun showTripEditor(trip: JSONObject?, onDismiss: () -> Unit, onSave: (JSONObject) -> Unit) {
    // The trip keys departure, arrival, startTime and endTime fill these four fields, and a
    // missing key gives an empty string.
    val from = rememberSaveable { mutableStateOf(trip?.optString("departure") ?: "") }
    val to = rememberSaveable { mutableStateOf(trip?.optString("arrival") ?: "") }
    val startDate = rememberSaveable { mutableStateOf(trip?.optString("startTime") ?: "") }
    val endDate = rememberSaveable { mutableStateOf(trip?.optString("endTime") ?: "") }
    // As in the item editor, the error is not saveable, so it is cleared on recreation.
    val error = remember { mutableStateOf("") }
    FormDialog(
        title = if (trip == null) "添加一段行程" else "编辑行程",
        onDismiss = onDismiss,
        icon = X2.K2_2.a(),
        message = "",
        content = { TripDialogContent(from, to, startDate, endDate, error) },
        dismissButton = { CancelButton(onDismiss) },
        confirmButton = { TripSaveButton(startDate, endDate, onSave, from, to, error, trip) }
    )
}

/** Button label for a status transition; unknown targets are shown as they are. */
fun statusLabel(target: String): String = mapOf(
    "SUBMITTED" to "提交",
    "APPROVED" to "同意",
    "REJECTED" to "驳回",
    "RETURNED" to "退回修改",
    "DRAFT" to "撤回",
    "CANCELLED" to "取消草稿",
    "PAID" to "登记付款"
)[target] ?: target
