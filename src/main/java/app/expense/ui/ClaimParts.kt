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

// The parts of the claim screens (ExpenseScreens.showClaimDetail / ClaimEditor), written from those callers.

/** Whether the user reviews this record: always in the device ledger, else by the snapshot's review assignments. */
fun canReview(ui: AppUiState, type: String, id: String): Boolean =
    !isEnterpriseLedger(ui) || (ui.reviewAssignments[type] as? Collection<*>)?.contains(id) == true


/** The claim form: title, purpose, payee, the approved application and the expenses picked for it. */
@Composable
fun ClaimFormContent(
    ui: AppUiState, vm: WorkspaceViewModel, claim: ClaimEntity?, session: EditSessionEntity?, go: (String) -> Unit,
    baseVersion: Long?, key: String, sessionId: String, approvedApplications: List<ApplicationEntity>,
    selectableCosts: List<ExpenseEntity>, selectedIds: Set<String>, previous: JSONObject, fieldsJson: MutableState<String>,
    title: MutableState<String>, purpose: MutableState<String>, payee: MutableState<String>,
    applicationId: MutableState<String>, selectedJson: MutableState<String>, showAddSheet: MutableState<Boolean>,
    editingItem: MutableState<ClaimItem?>
) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
        FormField("报销标题", title.value, { title.value = it })
        FormField("事由", purpose.value, { purpose.value = it }, singleLine = false)
        FormField("收款人", payee.value, { payee.value = it })
        if (approvedApplications.isNotEmpty()) {
            Text("关联申请", style = MaterialTheme.typography.titleSmall)
            approvedApplications.forEach { application ->
                Row(Modifier.selectable(applicationId.value == application.id) {
                    applicationId.value = if (applicationId.value == application.id) "" else application.id
                }, verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(applicationId.value == application.id, null)
                    Text(application.number + " " + application.title)
                }
            }
        }
        Text("费用（已选 ${selectedIds.size} 笔）", style = MaterialTheme.typography.titleSmall)
        selectableCosts.forEach { cost ->
            Row(Modifier.toggleable(cost.id in selectedIds) { checked ->
                val ids = if (checked) selectedIds + cost.id else selectedIds - cost.id
                selectedJson.value = JSONArray(ids.toList()).toString()
            }, verticalAlignment = Alignment.CenterVertically) {
                Checkbox(cost.id in selectedIds, null)
                Text(cost.category + " · " + cost.merchant + " " + formatMoney(cost.amountCents), Modifier.weight(1f))
                val item = ui.claimItems.firstOrNull { it.claimId == claim?.id && it.expenseId == cost.id }
                if (item != null) TextButton({ editingItem.value = item }) { Text("调整金额") }
                if (cost.id in selectedIds) {
                    TextButton({ ClaimSubmitAction(key, cost, vm, baseVersion, sessionId, fieldsJson, title, purpose, payee, applicationId, selectedJson, previous, go, 0)() }) { Text("编辑") }
                    TextButton({ ClaimSubmitAction(key, cost, vm, baseVersion, sessionId, fieldsJson, title, purpose, payee, applicationId, selectedJson, previous, go, 1)() }) { Text("发票") }
                }
            }
        }
        OutlinedButton({ showAddSheet.value = true }, Modifier.fillMaxWidth()) { Text("添加费用") }
    }
}

/** Saves the claim with the expenses picked through SaveEditorAction (kind 1). */
@Composable
fun ClaimSaveAction(
    vm: WorkspaceViewModel, key: String, baseVersion: Long?, fieldsJson: MutableState<String>, title: MutableState<String>,
    purpose: MutableState<String>, payee: MutableState<String>, applicationId: MutableState<String>,
    selectedJson: MutableState<String>, previous: JSONObject, sessionId: String, ui: AppUiState
) = TextButton(enabled = !ui.busy, onClick = {
    val claim = ui.claims.firstOrNull { it.id == key }
    val ids = JSONArray(selectedJson.value).let { array -> (0 until array.length()).map { array.getString(it) } }
    SaveEditorAction(1, vm, null, null, claim, key, sessionId, ids.toSet(), title, applicationId, purpose, payee, fieldsJson, null)()
}) { Text("保存") }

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
    ClaimNavigation(key, showAddSheet, vm, baseVersion, sessionId, fieldsJson, title, purpose, payee, applicationId, selectedJson, previous, go, 0)()
}

/** Keeps the claim edit and opens the invoice pool to make an expense from receipts for this claim. */
fun openReceiptCost(
    key: String, showAddSheet: MutableState<Boolean>, vm: WorkspaceViewModel, baseVersion: Long?, sessionId: String,
    fieldsJson: MutableState<String>, title: MutableState<String>, purpose: MutableState<String>, payee: MutableState<String>,
    applicationId: MutableState<String>, selectedJson: MutableState<String>, previous: JSONObject, go: (String) -> Unit
) {
    ClaimNavigation(key, showAddSheet, vm, baseVersion, sessionId, fieldsJson, title, purpose, payee, applicationId, selectedJson, previous, go, 1)()
}
