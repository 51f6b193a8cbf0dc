package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.labels.fieldLabel
import org.json.JSONArray
import org.json.JSONObject
import s0.compose
import s0.wrap

// Names FormLazyColumnContent (the application editor's list) calls and that exist nowhere, written from its calls.

/** The stored application's version, which the draft's base version (FormLazyColumnContent's tripId) is checked against. */
val ApplicationEntity.tripId: Long get() = version

/**
 * Kind 0: the stored application moved on since this draft began (its version is not the draft's base version):
 * a notice and 核对最新内容, which checks the draft against the latest (SaveTask kind 0). Arguments in the list's order.
 */
@Suppress("UNCHECKED_CAST")
class TripContextSection(
    val ui: AppUiState, val baseVersion: Long, val application: ApplicationEntity, val vm: WorkspaceViewModel, val key: String,
    val fieldsJson: MutableState<String>, val title: MutableState<String>, val reason: MutableState<String>,
    val department: MutableState<String>, val detailsJson: MutableState<String>, val tripsJson: MutableState<String>,
    val previous: JSONObject, val sessionId: String, val kind: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = (p2 as Composer).compose {
        Panel(null) {
            Notice("这份申请已更新到第 ${application.version} 版，本次编辑基于第 $baseVersion 版，保存前请核对。")
            OutlinedButton(SaveTask(vm, key, application, baseVersion, sessionId, fieldsJson, title, reason, department, detailsJson,
                tripsJson, previous, 0), Modifier.fillMaxWidth(), enabled = !ui.busy) { Text("核对最新内容") }
        }
    }
}

/** DescriptionSection over a text state (the list's fields JSON). */
fun DescriptionSection(state: AppUiState, fieldsJson: MutableState<String>, kind: Int) = DescriptionSection(state, fieldsJson.wrap(), kind)

/**
 * The headers of the list's two JSON lists, each with its add button: kind 0 the budget lines ([first] the edited line's
 * index, [second] the line dialog's open flag), kind 1 the trips (the same for the trip dialog); kind 5 the verification aids
 * of an invoice (InvoiceVerificationAids).
 */
@Suppress("UNCHECKED_CAST")
class ExpenseEditorContent(val state: AppUiState, val first: MutableState<*>, val second: MutableState<*>, val kind: Int) :
    (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = (p2 as Composer).compose {
        when (kind) {
            0 -> ListHeader(fieldLabel(state, "APPLICATION", "detailsJson", "申请明细", ""), "添加申请明细")
            1 -> ListHeader(fieldLabel(state, "APPLICATION", "tripsJson", "行程信息", ""), "添加一段行程")
            5 -> InvoiceVerificationAids(state, first as MutableState<String>, second as MutableState<String>)
        }
    }

    @Composable
    private fun ListHeader(title: String, add: String) = Row(Modifier.fillMaxWidth()) {
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        // A null index opens the dialog on a new entry.
        TextButton({ (first as MutableState<Int?>).value = null; (second as MutableState<Boolean>).value = true }) { Text(add) }
    }
}

/** One trip of the list: its route and start (a click opens the trip dialog on it) and 删除. */
@Suppress("UNCHECKED_CAST")
class TripItemRow(val trips: JSONArray, val editingIndex: MutableState<*>, val dialogOpen: MutableState<*>, val tripsJson: MutableState<String>) :
    (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = (p3 as Composer).compose {
        val index = p2 as Int
        val trip = trips.optJSONObject(index) ?: JSONObject()
        Row(Modifier.fillMaxWidth()) {
            Text(trip.optString("departure") + " → " + trip.optString("arrival") + "  " + trip.optString("startTime"),
                Modifier.weight(1f).clickable { (editingIndex as MutableState<Int?>).value = index; (dialogOpen as MutableState<Boolean>).value = true }
                    .padding(vertical = 6.dp))
            TextButton({ trips.remove(index); tripsJson.value = trips.toString() }) { Text("删除") }
        }
    }
}

/** A page's state (s0.U_2) as the text state the list takes; the index and flag states are cast back where they are read. */
@Suppress("UNCHECKED_CAST")
internal fun s0.U_2.textState() = this as MutableState<String>
