package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.EditSessionEntity
import app.claim2.ExpenseTypes
import org.json.JSONArray
import org.json.JSONObject
import s0.wrap

// The parts of the application screens (ExpenseScreens.showApplicationDetail / ApplicationEditor), written from
// those callers.

private fun objects(json: String): List<JSONObject> =
    runCatching { JSONArray(json).let { array -> (0 until array.length()).map { array.getJSONObject(it) } } }.getOrDefault(emptyList())

/** The application detail: its fields, then the first commit's budget, trip and status panels (ApprovalStatusPanel's actions). */
@Composable
fun ApplicationDetailBody(ui: AppUiState, vm: WorkspaceViewModel, application: ApplicationEntity, go: (String) -> Unit, id: String, pendingAction: MutableState<String>) {
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { ListHeaderItem(application, 0).invoke(this, currentComposer, 0) }
        objects(application.detailsJson).takeIf { it.isNotEmpty() }?.let { lines ->
            item { ExpenseItemsPanel(JSONArray(lines), ui, 1)(this, currentComposer, 0) }
        }
        objects(application.tripsJson).takeIf { it.isNotEmpty() }?.let { trips ->
            item { TripItemsPanel(JSONArray(trips), 1)(this, currentComposer, 0) }
        }
        if (ui.issues.isNotEmpty()) item { Panel("校验未通过") { ui.issues.forEach { Text(it.message, color = MaterialTheme.colorScheme.error) } } }
        item { ApprovalStatusPanel(ui, id, application, pendingAction.wrap(), go, 1)(this, currentComposer.wrap(), 0) }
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
        // A refused save's reasons (the repository's validation issues).
        if (ui.issues.isNotEmpty()) Panel("校验未通过") { ui.issues.forEach { Text(it.message, color = MaterialTheme.colorScheme.error) } }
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
            Text(trip.optString("departure") + " → " + trip.optString("arrival") + "  " + trip.optString("startTime"),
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
fun TripSaveButton(
    startDate: MutableState<String>, endDate: MutableState<String>, onSave: (JSONObject) -> Unit, from: MutableState<String>,
    to: MutableState<String>, error: MutableState<String>, trip: JSONObject?
) = TextButton(onClick = {
    if (from.value.isBlank() || to.value.isBlank()) error.value = "请填写出发地和目的地"
    else onSave(JSONObject(trip?.toString() ?: "{}").put("departure", from.value).put("arrival", to.value).put("startTime", startDate.value).put("endTime", endDate.value))
}) { Text("确定") }

/** Saves the application through SaveEditorAction (kind 0). */
@Composable
fun ApplicationSaveAction(
    vm: WorkspaceViewModel, key: String, baseVersion: Long?, fieldsJson: MutableState<String>, title: MutableState<String>,
    reason: MutableState<String>, department: MutableState<String>, detailsJson: MutableState<String>,
    tripsJson: MutableState<String>, previous: JSONObject, sessionId: String, ui: AppUiState
) {
    // An application the assistant drafted goes back to it (NetworkSubmitContent kind 0).
    if (previous.has("_assistant")) NetworkSubmitContent(vm, key, baseVersion, fieldsJson.wrap(), title.wrap(), reason.wrap(), department.wrap(),
        detailsJson.wrap(), tripsJson.wrap(), previous, sessionId, ui, 0)(currentComposer.wrap(), 0)
    TextButton(enabled = !ui.busy && title.value.isNotBlank(), onClick = {
        SaveEditorAction(0, vm, ui.applications.firstOrNull { it.id == key }, sessionId, null, key, null, null, detailsJson, title, reason,
            department, tripsJson, fieldsJson)()
    }) { Text("保存") }
}
