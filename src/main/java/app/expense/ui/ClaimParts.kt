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

/** The claim detail: header, expenses, review records, issues and the actions of its status (as ClaimStatusContent). */
@Composable
fun ClaimDetailBody(
    ui: AppUiState, vm: WorkspaceViewModel, claim: ClaimEntity, go: (String) -> Unit, id: String, costs: List<ExpenseEntity>,
    pendingAction: MutableState<String>, showReversal: MutableState<Boolean>, offline: Boolean, canAccess: Boolean,
    hasDraft: Boolean, canRegisterPayment: Boolean
) {
    val canApprove = canReview(ui, "CLAIM", id)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Panel(claim.title) {
            LabelValueRow("状态", recordStatusText(claim.status))
            LabelValueRow("金额", formatMoney(claim.totalCents))
            LabelValueRow("收款人", claim.payee)
            if (claim.purpose.isNotBlank()) LabelValueRow("事由", claim.purpose)
            if (claim.paymentReference.isNotBlank()) LabelValueRow("付款凭证", claim.paymentReference)
        }
        claim.applicationId?.let { applicationId ->
            TextButton(onClick = { go("application/$applicationId") }) { Text("查看关联申请") }
        }
        Panel("费用 ${costs.size} 笔") {
            costs.forEach { cost ->
                Row(Modifier.fillMaxWidth().clickable { go("expense/${cost.id}") }.padding(vertical = 6.dp)) {
                    Text(cost.category + " · " + cost.merchant, Modifier.weight(1f))
                    Text(formatMoney(cost.amountCents))
                }
            }
        }
        if (ui.issues.isNotEmpty()) Panel("校验未通过") { ui.issues.forEach { Text(it.message, color = MaterialTheme.colorScheme.error) } }
        val records = ui.approvals.filter { it.claimId == id }
        if (records.isNotEmpty()) Panel("流转记录") { records.forEach { LabelValueRow(statusLabelOf(it.action), it.comment) } }
        Panel("操作") {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (offline) Text("企业空间当前离线。可查看缓存或保留编辑，联网后再办理。")
                if (hasDraft) Text("这张报销单有未保存的编辑草稿。")
                if (claim.status in setOf("DRAFT", "RETURNED")) {
                    if (canAccess) {
                        if (!offline) {
                            Button({ pendingAction.value = "SUBMITTED" }, Modifier.fillMaxWidth()) { Text("提交") }
                            OutlinedButton({ go("claim_edit/$id") }, Modifier.fillMaxWidth()) { Text("编辑") }
                        }
                    } else Text("这张报销单由填单人修改和提交。")
                }
                if (claim.status == "SUBMITTED" && !offline) {
                    if (canApprove) {
                        Button({ pendingAction.value = "APPROVED" }, Modifier.fillMaxWidth()) { Text("同意") }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            OutlinedButton({ pendingAction.value = "RETURNED" }) { Text("退回修改") }
                            OutlinedButton({ pendingAction.value = "REJECTED" }) { Text("驳回") }
                        }
                    } else Text("等待有权限的审批人处理。")
                    if (canAccess) TextButton({ pendingAction.value = "DRAFT" }) { Text("撤回") }
                }
                if (claim.status == "APPROVED" && !offline) {
                    if (canRegisterPayment) Button({ pendingAction.value = "PAID" }, Modifier.fillMaxWidth()) { Text("登记付款") }
                    else Text("付款由管理员或财务登记。")
                }
                if (claim.status == "PAID" && canRegisterPayment) {
                    OutlinedButton({ showReversal.value = true }, Modifier.fillMaxWidth(), enabled = !ui.busy) { Text("登记付款冲正") }
                }
                if (claim.status in setOf("PAID", "REJECTED", "CANCELLED")) {
                    Text(if (claim.status == "PAID") "流程已完成，历史资料和审批记录已保留。" else "该流程已结束，费用已释放，可重新发起报销。")
                }
            }
        }
    }
}

private fun statusLabelOf(action: String) = app.expense.statusLabel(action)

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
) {
    // A claim the assistant drafted goes back to it (NetworkSubmitContent, claim kind).
    if (previous.has("_assistant")) NetworkSubmitContent(vm, key, baseVersion, fieldsJson.wrap(), title.wrap(), purpose.wrap(), payee.wrap(), applicationId.wrap(),
        selectedJson.wrap(), previous, sessionId, ui, 1)(currentComposer.wrap(), 0)
    TextButton(enabled = !ui.busy, onClick = {
    val claim = ui.claims.firstOrNull { it.id == key }
    val ids = JSONArray(selectedJson.value).let { array -> (0 until array.length()).map { array.getString(it) } }
    SaveEditorAction(1, vm, null, null, claim, key, sessionId, ids.toSet(), title, applicationId, purpose, payee, fieldsJson, null)()
}) { Text("保存") } }

@Composable
fun ClaimItemAmountFields(itemAmount: MutableState<String>, itemRemark: MutableState<String>) {
    FormField("本次报销金额（元）", itemAmount.value, { itemAmount.value = it })
    FormField("差额说明", itemRemark.value, { itemRemark.value = it }, singleLine = false)
}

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
fun PaymentReversalFields(reversalVoucher: MutableState<String>, reversalRemark: MutableState<String>) {
    FormField("冲正凭证号", reversalVoucher.value, { reversalVoucher.value = it })
    FormField("冲正原因", reversalRemark.value, { reversalRemark.value = it }, singleLine = false)
}

@Composable
fun PaymentReversalConfirmButton(
    vm: WorkspaceViewModel, claim: ClaimEntity, ui: AppUiState, showReversal: MutableState<Boolean>,
    reversalVoucher: MutableState<String>, reversalRemark: MutableState<String>
) = TextButton(enabled = !ui.busy && reversalVoucher.value.isNotBlank() && reversalRemark.value.isNotBlank(), onClick = {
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
