package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.EditSessionEntity
import app.claim2.ExpenseTypes
import app.claim2.SpaceMode
import app.expense.canAccessRecord
import app.expense.spaceMode
import org.json.JSONArray
import org.json.JSONObject

// The parts of the application screens (ExpenseScreens.showApplicationDetail / ApplicationEditor), written from
// those callers.

private fun objects(json: String): List<JSONObject> =
    runCatching { JSONArray(json).let { array -> (0 until array.length()).map { array.getJSONObject(it) } } }.getOrDefault(emptyList())

/** The application detail: its fields, budget lines, trips and the actions of its status (as ApprovalStatusPanel). */
@Composable
fun ApplicationDetailBody(ui: AppUiState, vm: WorkspaceViewModel, application: ApplicationEntity, go: (String) -> Unit, id: String, pendingAction: MutableState<String>) {
    val offline = spaceMode(ui) == SpaceMode.OFFLINE
    val canEdit = canAccessRecord(ui, "APPLICATION", id)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Panel(application.title) {
            LabelValueRow("状态", recordStatusText(application.status))
            LabelValueRow("预算", formatMoney(application.totalCents))
            LabelValueRow("申请人", application.applicant)
            if (application.department.isNotBlank()) LabelValueRow("部门", application.department)
            if (application.reason.isNotBlank()) LabelValueRow("事由", application.reason)
        }
        objects(application.detailsJson).takeIf { it.isNotEmpty() }?.let { lines ->
            Panel("预算明细") { lines.forEach { LabelValueRow(it.optString("category"), formatMoney(it.optLong("amountCents"))) } }
        }
        objects(application.tripsJson).takeIf { it.isNotEmpty() }?.let { trips ->
            Panel("行程") { trips.forEach { Text(it.optString("from") + " → " + it.optString("to") + "  " + it.optString("startDate") + " ~ " + it.optString("endDate")) } }
        }
        if (ui.issues.isNotEmpty()) Panel("校验未通过") { ui.issues.forEach { Text(it.message, color = MaterialTheme.colorScheme.error) } }
        Panel("操作") {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (offline) Text("企业空间当前离线。可查看缓存或保留编辑，联网后再办理。")
                if (application.status in setOf("DRAFT", "RETURNED")) {
                    if (canEdit) {
                        if (!offline) {
                            Button({ pendingAction.value = "SUBMITTED" }, Modifier.fillMaxWidth()) { Text("提交") }
                            OutlinedButton({ go("application_edit/$id") }, Modifier.fillMaxWidth()) { Text("编辑") }
                        }
                    } else Text("这张申请由申请人修改和提交。")
                }
                if (application.status == "SUBMITTED" && !offline) {
                    if (canReview(ui, "APPLICATION", id)) {
                        Button({ pendingAction.value = "APPROVED" }, Modifier.fillMaxWidth()) { Text("同意") }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            OutlinedButton({ pendingAction.value = "RETURNED" }) { Text("退回修改") }
                            OutlinedButton({ pendingAction.value = "REJECTED" }) { Text("驳回") }
                        }
                    } else Text("等待有权限的审批人处理。")
                    if (canEdit) TextButton({ pendingAction.value = "DRAFT" }) { Text("撤回") }
                }
            }
        }
    }
}

/** The application form: title, reason, department, budget lines and trips. */
@Composable
fun ApplicationEditorContent(
    application: ApplicationEntity?, baseVersion: Long?, ui: AppUiState, vm: WorkspaceViewModel, key: String,
    fieldsJson: MutableState<String>, title: MutableState<String>, reason: MutableState<String>, department: MutableState<String>,
    detailsJson: MutableState<String>, tripsJson: MutableState<String>, previous: JSONObject, sessionId: String,
    editingDetailIndex: MutableState<Int?>, showDetailDialog: MutableState<Boolean>, editingTripIndex: MutableState<Int?>,
    showTripDialog: MutableState<Boolean>, session: EditSessionEntity?, detailCount: Int
) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
        FormField("申请标题", title.value, { title.value = it })
        FormField("申请事由", reason.value, { reason.value = it }, singleLine = false)
        FormField("部门", department.value, { department.value = it })
        Text("预算明细 $detailCount 项", style = MaterialTheme.typography.titleSmall)
        objects(detailsJson.value).forEachIndexed { index, line ->
            Row(Modifier.fillMaxWidth().clickable { editingDetailIndex.value = index; showDetailDialog.value = true }.padding(vertical = 6.dp)) {
                Text(line.optString("category") + " " + line.optString("note"), Modifier.weight(1f))
                Text(formatMoney(line.optLong("amountCents")))
            }
        }
        OutlinedButton({ editingDetailIndex.value = null; showDetailDialog.value = true }, Modifier.fillMaxWidth()) { Text("添加申请明细") }
        Text("行程", style = MaterialTheme.typography.titleSmall)
        objects(tripsJson.value).forEachIndexed { index, trip ->
            Text(trip.optString("from") + " → " + trip.optString("to") + "  " + trip.optString("startDate"),
                Modifier.fillMaxWidth().clickable { editingTripIndex.value = index; showTripDialog.value = true }.padding(vertical = 6.dp))
        }
        OutlinedButton({ editingTripIndex.value = null; showTripDialog.value = true }, Modifier.fillMaxWidth()) { Text("添加一段行程") }
    }
}

@Composable
fun ApplicationItemFields(ui: AppUiState, category: MutableState<String>, amount: MutableState<String>, note: MutableState<String>, error: MutableState<String>) {
    FormField("费用类型", category.value, { category.value = it })
    FormField("金额（元）", amount.value, { amount.value = it })
    FormField("说明", note.value, { note.value = it })
    if (error.value.isNotEmpty()) Text(error.value, color = MaterialTheme.colorScheme.error)
}

/** Saves one budget line; amounts are kept in cents under "amountCents". */
@Composable
fun ApplicationItemSaveButton(
    note: MutableState<String>, onSave: (JSONObject) -> Unit, category: MutableState<String>, amount: MutableState<String>,
    error: MutableState<String>, item: JSONObject?
) = TextButton(onClick = {
    runCatching { ExpenseTypes.parseAmountCents(amount.value) }
        .onSuccess { cents ->
            onSave(JSONObject(item?.toString() ?: "{}").put("category", category.value).put("amountCents", cents).put("note", note.value))
        }
        .onFailure { error.value = it.message ?: "" }
}) { Text("确定") }

@Composable
fun TripFields(from: MutableState<String>, to: MutableState<String>, startDate: MutableState<String>, endDate: MutableState<String>, error: MutableState<String>) {
    FormField("出发地", from.value, { from.value = it })
    FormField("目的地", to.value, { to.value = it })
    FormField("出发日期", startDate.value, { startDate.value = it })
    FormField("返回日期", endDate.value, { endDate.value = it })
    if (error.value.isNotEmpty()) Text(error.value, color = MaterialTheme.colorScheme.error)
}

@Composable
fun TripSaveButton(
    startDate: MutableState<String>, endDate: MutableState<String>, onSave: (JSONObject) -> Unit, from: MutableState<String>,
    to: MutableState<String>, error: MutableState<String>, trip: JSONObject?
) = TextButton(onClick = {
    if (from.value.isBlank() || to.value.isBlank()) error.value = "请填写出发地和目的地"
    else onSave(JSONObject(trip?.toString() ?: "{}").put("from", from.value).put("to", to.value).put("startDate", startDate.value).put("endDate", endDate.value))
}) { Text("确定") }

/** Saves the application through SaveEditorAction (kind 0). */
@Composable
fun ApplicationSaveAction(
    vm: WorkspaceViewModel, key: String, baseVersion: Long?, fieldsJson: MutableState<String>, title: MutableState<String>,
    reason: MutableState<String>, department: MutableState<String>, detailsJson: MutableState<String>,
    tripsJson: MutableState<String>, previous: JSONObject, sessionId: String, ui: AppUiState
) = TextButton(enabled = !ui.busy && title.value.isNotBlank(), onClick = {
    SaveEditorAction(0, vm, ui.applications.firstOrNull { it.id == key }, sessionId, null, key, null, null, detailsJson, title, reason,
        department, tripsJson, fieldsJson)()
}) { Text("保存") }
