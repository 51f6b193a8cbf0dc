package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.assistant.AiAvailability
import app.assistant.AppUiState
import app.assistant.SubmitCheckTask
import app.assistant.WorkspaceViewModel
import app.expense.isOnline
import app.theme.Tone
import s0.compose

// Names that the claim panels and dialogs (ClaimStatusContent, ClaimDialogContent, StatusDialogContent, SubmitAction)
// call and that exist nowhere else, written from those calls.

/** The form widgets ClaimDialogContent calls (as ExpenseForms, AuthFormUtils and ItemSection) with an explicit composer. */
@OptIn(ExperimentalLayoutApi::class)
object ClaimFields {
    /** A choice among [options] (key to label), [selected] by key. */
    @JvmStatic
    fun selectField(changed: Int, onChange: (String) -> Unit, label: String, selected: String, options: List<Pair<String, String>>, composer: Composer) =
        composer.compose {
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(label, style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    options.forEach { (key, text) -> FilterChip(key == selected, { onChange(key) }, { Text(text) }) }
                }
            }
        }

    @JvmStatic
    fun inputField(label: String, value: String, onChange: (String) -> Unit, hint: String?, singleLine: Boolean, minLines: Int, readOnly: Boolean,
                   keyboard: KeyboardOptions?, trailing: Any?, error: Boolean, composer: Composer, changed: Int, defaults: Int) =
        app.expense.TextInputs.field(label, value, onChange, hint, singleLine, minLines, readOnly, keyboard, trailing, error, composer, changed, defaults)

    @JvmStatic
    fun valueField(label: String, value: String, onChange: (String) -> Unit, composer: Composer, changed: Int) =
        app.expense.TextInputs.field(label, value, onChange, null, true, 1, false, null, null, false, composer, changed, 0)

    @JvmStatic
    fun emptyState(title: String, message: String, actionLabel: String?, icon: ImageVector, tone: Tone?, modifier: Modifier?, compact: Boolean,
                   onAction: (() -> Unit)?, composer: Composer, changed: Int, defaults: Int) =
        MoneyFormat.EmptyState(title, message, actionLabel, icon, tone, modifier, compact, onAction, composer, changed, defaults)
}

/** The button labels of the claim actions (ClaimStatusContent), named as it reads them. */
object ButtonLambdas {
    @JvmField val editLabel: @Composable RowScope.() -> Unit = { Text("提交") }
    @JvmField val saveLabel: @Composable RowScope.() -> Unit = { Text("编辑") }
    @JvmField val deleteLabel: @Composable RowScope.() -> Unit = { Text("删除草稿") }
    @JvmField val approveLabel: @Composable RowScope.() -> Unit = { Text("同意") }
    @JvmField val cancelLabel: @Composable RowScope.() -> Unit = { Text("撤回") }
    @JvmField val payLabel: @Composable RowScope.() -> Unit = { Text("登记付款") }
    @JvmField val paidLabel: @Composable RowScope.() -> Unit = { Text("登记付款冲正") }
    @JvmField val recallLabel: @Composable RowScope.() -> Unit = { Text("检查提交条件") }
}

/** The approver's further actions on a submitted claim (kind 9): return for changes and reject, each setting the pending status. */
class ClaimActionsContent(val state: MutableState<*>, val kind: Int) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        (p2 as Composer).compose {
            val pending = s0.U_2.of(state)
            OutlinedButton(ResetStateAction(pending, 22) as () -> Unit) { Text("退回修改") }
            OutlinedButton(ResetStateAction(pending, 23) as () -> Unit) { Text("驳回") }
        }
    }
}

/** Kind 4 opens the claim's editor through [navigate]. */
class ClaimActionLambda(val kind: Int, val claimId: String?, val navigate: Function1<Any?, Any?>) : () -> Unit {
    override fun invoke() {
        navigate("claim_edit/$claimId")
    }
}

/** Writes the typed text into [state] (StatusDialogContent's reason and payment reference). */
class ValueChangeAction(val state: s0.U_2, val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}

/** Writes the typed text into [state] (ClaimDialogContent's reversal and amount fields). */
class TextChangeHandler(val state: MutableState<in String>, val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}

/** The AI status card's line: the service and its state. */
class StatusLabelContent(val kind: Int, val availability: AiAvailability, val status: String, val unavailable: Boolean) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (p1 as Composer).compose {
            Column(Modifier.padding(12.dp)) {
                Text("AI 服务 · $status", style = MaterialTheme.typography.titleSmall)
                val detail = availability.detail.ifBlank { availability.reason }
                if (detail.isNotBlank()) Text(detail, style = MaterialTheme.typography.bodySmall)
            }
        }
        return Unit
    }
}

/** Whether the enterprise space is reachable (the status card's offline check). */
val AppUiState.online: Boolean get() = isOnline(this)

/** Runs [action] as a queued operation behind the busy indicator labelled [label]. */
fun WorkspaceViewModel.showBlocking(label: String, action: SubmitCheckTask) = enqueueOperation(label, block = action::run)

/** Closes the prepared export [key], keeping its file when [keep] (SubmitAction's other kind, EditorActionRunner's share). */
fun WorkspaceViewModel.discardDraft(key: String, keep: Boolean) = closeExportDraft(key, keep)
