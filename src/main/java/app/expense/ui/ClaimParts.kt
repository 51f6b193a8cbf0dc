/*
 * Gives the claim screens their review check, save button, two confirm buttons and two navigation
 * helpers. canReview always passes in the device ledger; in the enterprise ledger it needs
 * reviewAssignments[type] to be a collection that holds the id, so a missing or non-collection
 * entry denies review. The editor's fields live in MutableStates owned by the caller. The save
 * button gathers them with the picked expense ids into SaveEditorAction. Each confirm button hands
 * its values to the view model and then closes its dialog by resetting the state that shows it.
 * Both navigation helpers go through ClaimNavigation and differ only in its kind.
 */
package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.UpdateClaimItem
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import app.claim.ClaimItem
import app.claim.EditSessionEntity
import app.claim.ExpenseEntity
import app.claim2.ExpenseTypes
import app.expense.isEnterpriseLedger
import app.expense.reversePayment
import org.json.JSONArray
import org.json.JSONObject
import s0.wrap
import androidx.compose.runtime.currentComposer

// The parts of the claim screens (ExpenseScreens.showClaimDetail / ClaimEditor), written from those callers.

/** Whether the user reviews this record: always in the device ledger, else by the snapshot's review assignments. */
fun canReview(ui: AppUiState, type: String, id: String): Boolean =
    !isEnterpriseLedger(ui) || (ui.reviewAssignments[type] as? Collection<*>)?.contains(id) == true


/** Saves the claim with the expenses picked through SaveEditorAction (kind 1). */
@Composable
fun ClaimSaveAction(
    vm: WorkspaceViewModel, key: String, baseVersion: Long?, fieldsJson: MutableState<String>, title: MutableState<String>,
    purpose: MutableState<String>, payee: MutableState<String>, applicationId: MutableState<String>,
    selectedJson: MutableState<String>, previous: JSONObject, sessionId: String, ui: AppUiState
) {
    // A claim the assistant drafted goes back to it (NetworkSubmitContent, claim kind).
    if (previous.has("_assistant")) NetworkSubmitContent(vm, key, baseVersion, fieldsJson.wrap(), title.wrap(), purpose.wrap(), payee.wrap(), applicationId.wrap(),
        selectedJson.wrap(), previous, sessionId, ui, 1)(currentComposer.wrap(), 0)
    // The plain save button is disabled while ui.busy. On click it looks up the claim by key,
    // which gives null if the claim is not there yet. selectedJson must hold a JSON array of
    // strings, because JSONArray and getString throw otherwise. For example ["e1","e2","e1"]
    // becomes the set {e1, e2}, so duplicate ids collapse.
    TextButton(enabled = !ui.busy, onClick = {
    val claim = ui.claims.firstOrNull { it.id == key }
    val ids = JSONArray(selectedJson.value).let { array -> (0 until array.length()).map { array.getString(it) } }
    SaveEditorAction(1, vm, null, null, claim, key, sessionId, ids.toSet(), title, applicationId, purpose, payee, fieldsJson, null)()
}) { Text("保存") } }

/**
 * Enabled only when a claim exists and the amount parses; runCatching turns any parse exception
 * into a disabled button, and the claim!! depends on that check. Amount and remark are read into
 * locals before enqueueing, so the queued update uses the values at tap time. editingItem is
 * cleared at once, before the queued operation finishes.
 */
@Composable
fun ClaimItemAmountConfirmButton(
    claim: ClaimEntity?, vm: WorkspaceViewModel, item: ClaimItem, itemAmount: MutableState<String>,
    itemRemark: MutableState<String>, editingItem: MutableState<ClaimItem?>
) = TextButton(enabled = claim != null && runCatching { ExpenseTypes.parseAmountCents(itemAmount.value) }.isSuccess, onClick = {
    val amount = itemAmount.value
    val remark = itemRemark.value
    vm.enqueueOperation("正在调整报销金额", block = { UpdateClaimItem(vm, claim!!, item, amount, remark) })
    editingItem.value = null
}) { Text("确定") }

/**
 * Needs a non-blank remark and no running operation. The voucher may be blank. Both values are
 * trimmed before reversePayment, and the dialog closes straight after the call.
 */
@Composable
fun PaymentReversalConfirmButton(
    vm: WorkspaceViewModel, claim: ClaimEntity, ui: AppUiState, showReversal: MutableState<Boolean>,
    reversalVoucher: MutableState<String>, reversalRemark: MutableState<String>
) = TextButton(enabled = !ui.busy && reversalRemark.value.isNotBlank(), onClick = {
    vm.reversePayment(claim, reversalRemark.value.trim(), reversalVoucher.value.trim())
    showReversal.value = false
}) { Text("确认冲正", color = MaterialTheme.colorScheme.error) }

/** Keeps the claim edit and opens a new expense for this claim. */
fun openNewCost(
    key: String, showAddSheet: MutableState<Boolean>, vm: WorkspaceViewModel, baseVersion: Long?, sessionId: String,
    fieldsJson: MutableState<String>, title: MutableState<String>, purpose: MutableState<String>, payee: MutableState<String>,
    applicationId: MutableState<String>, selectedJson: MutableState<String>, previous: JSONObject, go: (String) -> Unit
) {
    // Kind 0 makes ClaimNavigation open a new expense. The returned action runs at once.
    ClaimNavigation(key, showAddSheet, vm, baseVersion, sessionId, fieldsJson, title, purpose, payee, applicationId, selectedJson, previous, go, 0)()
}

/** Keeps the claim edit and opens the invoice pool to make an expense from receipts for this claim. */
fun openReceiptCost(
    key: String, showAddSheet: MutableState<Boolean>, vm: WorkspaceViewModel, baseVersion: Long?, sessionId: String,
    fieldsJson: MutableState<String>, title: MutableState<String>, purpose: MutableState<String>, payee: MutableState<String>,
    applicationId: MutableState<String>, selectedJson: MutableState<String>, previous: JSONObject, go: (String) -> Unit
) {
    // Same arguments as openNewCost, but with kind 1 for the receipt path.
    ClaimNavigation(key, showAddSheet, vm, baseVersion, sessionId, fieldsJson, title, purpose, payee, applicationId, selectedJson, previous, go, 1)()
}
