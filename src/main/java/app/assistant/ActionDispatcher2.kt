/*
 * Packs several unrelated callbacks into one function object: the constructor captures up to three
 * values, and the selector chooses which branch runs when invoke gets its argument. The branches
 * format an approval-node line, set a busy label, register lifecycle observers, handle an export
 * save-location result, handle a camera permission result, and fill a lazy list of selectable
 * options. Each branch casts the captured values itself, so a dispatcher built with the wrong
 * value types for its selector fails with ClassCastException only when invoked. Branches return a
 * formatted string, an ObserverDisposer, or Unit.
 */
package app.assistant

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.claim2.ExpenseSupport
import app.expense.launchPendingCamera
import app.expense.SelectionOptionRow
import app.expense.ui.ContentTypeLookup
import app.expense.ui.ObserverDisposer
import app.expense.ui.PermissionLifecycleObserver
import app.update.InstallController
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

// The selector picks which of the merged lambda bodies runs on the captured values
internal class ActionDispatcher2(
    val first: Any?, val second: Any?,
    val third: Any?, val selector: Int
) : (Any?) -> Any {
    /**
     * p1 is the per-call argument and its type depends on the selector: a node index, a label, an
     * ActivityResult, a permission flag or a LazyListScope. Branches 2 and 4 ignore it.
     */
    override fun invoke(p1: Any?): Any {
        return when (selector) {
            0 -> {
                val index = p1 as Int
                val item = (first as JSONArray).getJSONObject(index)
                val no = index + 1
                val title = item.optString("name")
                val names = ExpenseSupport.toStringList(item.optJSONArray("memberNames")).joinToString("、")
                val status = second as JSONObject
                // Once the whole application is APPROVED or PAID, every node shows as passed,
                // whatever its position.
                val approved = status.optString("status") == "APPROVED" || status.optString("status") == "PAID"
                val result = third as JSONObject
                // Worked example: with status SUBMITTED and result index 2, node index 1 is
                // passed, index 2 is pending and index 3 is unhandled, so index 2 renders as "3.
                // title · names · 待处理".
                val nodeStatus = when {
                    approved -> "已通过"
                    index < result.optInt("index") -> "已通过"
                    index == result.optInt("index") && status.optString("status") == "SUBMITTED" -> "待处理"
                    else -> "未处理"
                }
                "$no. $title · $names · $nodeStatus"
            }

            1 -> {
                val label = p1 as String
                val service = first as WorkspaceViewModel
                // The label is written only while the current space still matches the captured
                // key, so an update that belongs to an earlier space is dropped.
                if (service.currentSpaceKey() == second as String?) {
                    service.uiState.update {
                        // A non-null third value sends the label to importLabel, and null sends
                        // it to busyLabel.
                        if (third as String? != null) it.copy(importLabel = label) else it.copy(busyLabel = label)
                    }
                }
                Unit
            }

            2 -> {
                val owner = first as LifecycleOwner
                val it = PermissionLifecycleObserver(0, second as InstallController, s0.U_2.of(third as MutableState<*>))
                owner.lifecycle.addObserver(it)
                // The returned ObserverDisposer holds the same owner and observer that were just
                // registered.
                ObserverDisposer(0, owner, it)
            }

            3 -> {
                val completed = p1 as ActivityResult
                val pendingExport = second as MutableState<String?>
                // The pending id is read and cleared before any check, so the same export id is
                // never handled twice by later results.
                val pendingId = pendingExport.value
                pendingExport.value = null
                val service = first as WorkspaceViewModel
                val resultCode = completed.resultCode
                // If the export can no longer be found, only the boolean state is set: true when
                // resultCode is -1 (Activity.RESULT_OK).
                if (pendingId != null && service.findExport(pendingId) == null) {
                    (third as MutableState<Boolean>).value = resultCode == -1
                    return Unit
                }
                if (pendingId != null) {
                    val intent = completed.data
                    // An OK result with no URI keeps the draft and asks the user to choose a
                    // location again.
                    if (resultCode == -1 && intent?.data == null) {
                        service.updateDraftMessage(pendingId, "未收到保存位置，请重新选择")
                    } else {
                        // Any non-OK result is treated as a cancel by nulling the URI.
                        val targetUri = if (resultCode != -1) null else intent?.data
                        val draft = service.findExport(pendingId)
                        // A draft that is already saving is skipped. Marking it saving in uiState
                        // before launching ExportFileSaver stops a later result from starting a
                        // second save.
                        if (draft != null && !draft.saving) {
                            if (targetUri == null) {
                                service.updateDraftMessage(pendingId, "已取消保存，可以重新选择位置")
                            } else {
                                val uiState = service.uiState
                                uiState.value = uiState.value.copy(pendingExport = draft.copy(saving = true))
                                service.viewModelScope.launch { ExportFileSaver(service, draft, targetUri, pendingId).run() }
                            }
                        }
                    }
                }
                Unit
            }

            4 -> {
                val owner = first as LifecycleOwner
                // This registration matches branch 2, but it uses observer variant 1 built from a
                // Context and disposer variant 2.
                val it = PermissionLifecycleObserver(1, second as Context, s0.U_2.of(third as MutableState<*>))
                owner.lifecycle.addObserver(it)
                ObserverDisposer(2, owner, it)
            }

            5 -> {
                val granted = p1 as Boolean
                val pendingOnTakePhoto = third as MutableState<(String) -> Unit>
                // On grant, the camera launches with the captured path, launcher and pending
                // callback. On denial, the path resets to an empty string and the callback gets
                // the permission message.
                if (granted)
                    launchPendingCamera(
                        first as MutableState<String>,
                        second as ManagedActivityResultLauncher<Uri, Boolean>,
                        pendingOnTakePhoto
                    )
                else {
                    (first as MutableState<String?>).value = ""
                    pendingOnTakePhoto.value.invoke("拍照需要相机权限，请在系统设置中允许相机，或从相册上传")
                }
                Unit
            }

            else -> {
                val root = p1 as LazyListScope
                val keys = first as List<*>
                // Each option is its own key; the row is marked when it equals the selected value.
                root.items(keys.size, { keys[it]!! }, ContentTypeLookup(keys, 3)) { index ->
                    val option = keys[index].toString()
                    // Tapping a row passes the option string to the captured callback.
                    SelectionOptionRow(option, option == third as String) { (second as (Any?) -> Any?)(option) }
                }
                // The placeholder item is added only for an empty option list, so the list never
                // renders blank.
                if (keys.isEmpty()) root.item { Text("暂无可选项", Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant) }
                Unit
            }
        }
    }
}
