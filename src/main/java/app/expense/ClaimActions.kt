package app.expense

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.assistant.AppUiState
import app.assistant.DraftIdentity
import app.assistant.ReversePaymentJob
import app.assistant.WorkspaceViewModel
import app.claim.ClaimEntity
import app.claim2.DraftHelper
import app.claim2.resolveTypeName
import app.expense.ui.DraftConflictContent
import app.expense.ui.DraftContent
import app.expense.ui.ActionTask
import androidx.compose.runtime.currentComposer
import s0.wrap
import app.expense.ui.ScreenScaffold
import app.sheet.SheetOption
import kotlinx.coroutines.launch
import org.json.JSONObject

// The screens' calls on the view model that it has under other names (ReversePaymentJob, saveDraftRecord,
// dismissEditing).

fun WorkspaceViewModel.reversePayment(claim: ClaimEntity, reason: String, reference: String) =
    enqueueOperation("正在登记付款冲正", block = ReversePaymentJob(this, claim, reason, reference)::run)

/** Keeps the edit in its session while the user types (enterprise spaces only, as saveDraftRecord does). */
fun WorkspaceViewModel.autosaveEdit(ui: AppUiState, type: String, key: String, baseVersion: Long?, payload: JSONObject, sessionId: String) {
    viewModelScope.launch { runCatching { saveDraftRecord(draftIdentity(type, key, sessionId), baseVersion, payload) } }
}

fun WorkspaceViewModel.discardEditDraft(key: String, sessionId: String) {
    val session = state.value.editSessions.firstOrNull { it.targetId == key && (it.id == sessionId || it.writerToken == sessionId) } ?: return
    dismissEditing(session.objectType, key, session.writerToken) {}
}

fun canAccessRecord(ui: AppUiState, type: String, id: String): Boolean = canViewItem(ui, type, id)

/** Shows the draft-conflict notice in place of the editor while a conflict on this record waits; true when shown. */
@Composable
fun resolveDraftConflict(ui: AppUiState, type: String, key: String, vm: WorkspaceViewModel, back: () -> Unit): Boolean {
    val conflict = ui.draftConflict ?: return false
    if (conflict.objectType != type || conflict.recordId != key) return false
    val choices = remember(conflict.id) { mutableStateOf(mapOf<String, String>()) }
    ScreenScaffold("这张单据已更新", "", back, content = { Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text("这张单据已更新，请核对差异后继续；当前草稿仍保留")
        DraftConflictContent(DraftHelper.changedFields(conflict), ui, conflict, JSONObject(conflict.draftValues), JSONObject(conflict.currentValues), choices)
        // The first commit's keep action (ActionTask kind 1) over the fields where the draft's side was chosen.
        Button({ ActionTask(vm, conflict, mutableStateOf(choices.value.filterValues { it == "DRAFT" }.keys), 1)() }) { Text("保留核对后的草稿") }
        // The first commit's dismiss button (DraftContent kind 2): sets the conflict aside.
        DraftContent(2, ui, vm).invoke(currentComposer.wrap(), 0)
    } })
    return true
}

/** A value of the conflict view: the category by its type name, an empty one as "未填写". */
fun formatFieldValue(ui: AppUiState, key: String, value: Any?): String = when {
    value == null || value == JSONObject.NULL || value.toString().isBlank() -> "未填写"
    key == "category" -> resolveTypeName(ui, value.toString())
    else -> value.toString()
}

fun receiptIcon(): ImageVector = X2.m_2.a()

@Composable
fun FormDialog(
    title: String, onDismiss: () -> Unit, icon: ImageVector?, message: String,
    content: @Composable ColumnScope.() -> Unit, dismissButton: @Composable () -> Unit, confirmButton: @Composable () -> Unit
) = TitledDialog(title, onDismiss, icon, subtitle = message.ifEmpty { null }, content = content, dismissButton = dismissButton, actions = confirmButton)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OptionSheet(title: String, options: List<SheetOption>, onDismiss: () -> Unit, subtitle: String) {
    // The sheet's body is the first commit's option list (ContentLambda's sheet kind).
    ModalBottomSheet(onDismissRequest = onDismiss) {
        app.expense.ui.ContentLambda(options, onDismiss, title, subtitle, 4)(this, currentComposer, 0)
    }
}

/** Runs a save; when it succeeds for [kind], asks the app to open [route] + the saved id (the routeRequest the app follows). */
internal fun WorkspaceViewModel.saveThenOpen(label: String, kind: String, route: String, identity: DraftIdentity? = null, block: suspend () -> Unit) =
    enqueueOperation(label, identity = identity, block = {
        uiState.value = uiState.value.copy(savedKind = null)
        block()
        val saved = uiState.value
        if (saved.savedKind == kind && saved.savedId != null) uiState.value = saved.copy(routeRequest = route + saved.savedId)
    })

/** A save of [source] ("application", "claim") as SaveEditorAction runs it: queued with its draft, then its page opened. */
internal fun WorkspaceViewModel.runWithStatus(label: String, draftIdentity: DraftIdentity?, source: String, block: suspend () -> Unit) =
    saveThenOpen(label, source, "$source/", draftIdentity, block)
