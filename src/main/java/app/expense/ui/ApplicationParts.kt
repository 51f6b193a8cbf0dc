/*
 * Compose parts of the application detail and editor screens. The detail body parses the
 * application's stored JSON text into budget-line and trip panels and ends with the approval
 * status panel. The editor body puts refused-save issues above the editor page. The item and trip
 * dialogs edit MutableState strings. Their save buttons turn those strings into a JSONObject
 * handed to onSave, or into an error message that the fields show.
 */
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
    // Rows in order: header, budget lines, trips, validation issues, status panel. The lazy list
    // composes only the rows in view.
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { ListHeaderItem(application, 0).invoke(this, currentComposer, 0) }
        // objects yields an empty list for unparseable or non-array JSON, so a missing or broken
        // detailsJson drops the panel instead of failing. The parsed objects are wrapped back into
        // a JSONArray for the panel.
        objects(application.detailsJson).takeIf { it.isNotEmpty() }?.let { lines ->
            item { ExpenseItemsPanel(JSONArray(lines), ui, 1)(this, currentComposer, 0) }
        }
        // Same rule for trips: an empty or unreadable tripsJson adds no row.
        objects(application.tripsJson).takeIf { it.isNotEmpty() }?.let { trips ->
            item { TripItemsPanel(JSONArray(trips), 1)(this, currentComposer, 0) }
        }
        // ValidationIssues checks for emptiness itself; testing here too keeps an empty row, and
        // its 8 dp spacing, out of the list.
        if (ui.issues.isNotEmpty()) item { ValidationIssues(ui) }
        // Always the last row. It receives pendingAction and the go navigation callback for its
        // approval actions.
        item { ApprovalStatusPanel(ui, id, application, pendingAction.wrap(), go, 1)(this, currentComposer.wrap(), 0) }
    }
}

/** The application editor's body: the first commit's ApplicationEditorPage (form list and save bar), with the editor's values. */
@Composable
fun ApplicationEditorContent(
    application: ApplicationEntity?, baseVersion: Long?, ui: AppUiState, vm: WorkspaceViewModel, key: String,
    fieldsJson: MutableState<String>, title: MutableState<String>, reason: MutableState<String>, department: MutableState<String>,
    detailsJson: MutableState<String>, tripsJson: MutableState<String>, previous: JSONObject, sessionId: String,
    editingDetailIndex: MutableState<Int?>, showDetailDialog: MutableState<Boolean>, editingTripIndex: MutableState<Int?>,
    showTripDialog: MutableState<Boolean>, session: EditSessionEntity?, detailCount: Int
) = Column(Modifier.fillMaxSize()) {
    // A refused save's reasons, above the form so they stay in view.
    ValidationIssues(ui)
    // The page gets the caller's editor states and session data. The issues list is composed
    // before it in the same column, so it stays above the form.
    ApplicationEditorPage(application, baseVersion, ui, vm, key, fieldsJson.wrap(), title.wrap(), reason.wrap(), department.wrap(),
        detailsJson.wrap(), tripsJson.wrap(), previous, sessionId, editingDetailIndex.wrap(), showDetailDialog.wrap(),
        editingTripIndex.wrap(), showTripDialog.wrap(), session, detailCount)(Z.w_2(this), currentComposer.wrap(), 0)
}

/**
 * Three text fields bound to the dialog's states, each writing typed text straight back. The error
 * line appears only while error is non-empty, which ApplicationItemSaveButton sets when the amount
 * fails to parse.
 */
@Composable
fun ApplicationItemFields(ui: AppUiState, category: MutableState<String>, amount: MutableState<String>, note: MutableState<String>, error: MutableState<String>) {
    FormField("费用类型", category.value, { category.value = it })
    // Kept as raw text; only the save button converts it with ExpenseTypes.parseAmountCents,
    // storing the result under amountCents.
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

/**
 * Refuses to save while departure or arrival is blank. Otherwise it copies the existing trip, or
 * starts from an empty object, so any keys the trip already had are kept, and it overwrites
 * departure, arrival, startTime and endTime. The dates go in as typed, and error is not cleared on
 * a successful save.
 */
@Composable
fun TripSaveButton(
    startDate: MutableState<String>, endDate: MutableState<String>, onSave: (JSONObject) -> Unit, from: MutableState<String>,
    to: MutableState<String>, error: MutableState<String>, trip: JSONObject?
) = TextButton(onClick = {
    if (from.value.isBlank() || to.value.isBlank()) error.value = "请填写出发地和目的地"
    else onSave(JSONObject(trip?.toString() ?: "{}").put("departure", from.value).put("arrival", to.value).put("startTime", startDate.value).put("endTime", endDate.value))
}) { Text("确定") }

/** The editor's top-bar action: an application the assistant drafted goes back to it (the page's save bar saves). */
@Composable
fun ApplicationSaveAction(
    vm: WorkspaceViewModel, key: String, baseVersion: Long?, fieldsJson: MutableState<String>, title: MutableState<String>,
    reason: MutableState<String>, department: MutableState<String>, detailsJson: MutableState<String>,
    tripsJson: MutableState<String>, previous: JSONObject, sessionId: String, ui: AppUiState
) {
    // An application the assistant drafted goes back to it (NetworkSubmitContent kind 0).
    if (previous.has("_assistant")) NetworkSubmitContent(vm, key, baseVersion, fieldsJson.wrap(), title.wrap(), reason.wrap(), department.wrap(),
        detailsJson.wrap(), tripsJson.wrap(), previous, sessionId, ui, 0)(currentComposer.wrap(), 0)
}

/** A refused save's or action's reasons (setError, the repository's validation issues), when there are any. */
@Composable
fun ValidationIssues(ui: AppUiState) {
    // One error-coloured line per issue message, inside a panel that appears only when there is at
    // least one issue.
    if (ui.issues.isNotEmpty()) Panel("校验未通过") { ui.issues.forEach { Text(it.message, color = MaterialTheme.colorScheme.error) } }
}
