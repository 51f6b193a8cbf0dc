package app.expense.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import app.assistant.WorkspaceCallbacks
import app.assistant.WorkspaceUiState
import app.claim.BusinessRuleEntity
import app.claim.InvoiceEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.claim.ClaimRepository

// Written from the calls of ExpenseScreenLambda.kt's InvoiceActionButtons, RulePageContent and SubmitFooter.

/** The invoice's main action: marks it the active one and opens its editor. */
class InvoicePrimaryAction(
    private val invoice: InvoiceEntity,
    private val editorState: MutableState<Boolean>,
    private val activeState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        activeState.value = true
        editorState.value = true
    }
}

/** Opens the invoice's dialog that [state] shows (kind 0 status, kind 1 delete). */
class InvoiceDialogAction(private val invoice: InvoiceEntity, private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}

/** Button labels: the invoice actions' (primary, danger) and the import buttons' of AttachmentsSection kind 1. */
object InvoiceButtonLabels {
    val primary: @Composable RowScope.() -> Unit = { Text("编辑") }
    val danger: @Composable RowScope.() -> Unit = { Text("删除") }
    @JvmField val primaryLabel: @Composable RowScope.() -> Unit = { Text("重试识别") }
    @JvmField val secondaryLabel: @Composable RowScope.() -> Unit = { Text("手工填写") }
}

/** The status button's label: the invoice's verification message. */
@Composable
fun InvoiceStatusLabel(invoice: InvoiceEntity) = Text(invoice.verificationMessage)

/** A rule's page: its title, what it checks, and, expanded, the text it was made from. */
class RuleListContent(
    private val state: WorkspaceUiState,
    private val callbacks: WorkspaceCallbacks,
    private val rule: BusinessRuleEntity,
    private val onAction: (String) -> Unit,
    private val title: String,
    private val expandedState: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(title, style = MaterialTheme.typography.titleLarge)
                Text(rule.name, style = MaterialTheme.typography.titleMedium)
                Text("${rule.field} ${rule.operator} ${rule.value}", style = MaterialTheme.typography.bodyMedium)
                TextButton({ expandedState.value = !expandedState.value }) { Text(if (expandedState.value) "收起" else "展开") }
                if (expandedState.value) Text(rule.sourceText, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/** The footer's submit button. */
@Composable
fun AnimatedVisibilityScope.ActionFooter(modifier: Modifier, onClick: () -> Unit) =
    Button(onClick, modifier) { Text("提交") }

/**
 * Kind 2 of SubmitAction (the footer's form): checks the claim [text] names, with its sending, result and error
 * flags; the other kinds are the class SubmitAction.
 */
fun SubmitAction(
    text: String,
    focusManager: FocusManager,
    repository: ClaimRepository,
    sendingState: MutableState<Boolean>,
    resultState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    kind: Int
): () -> Unit = {
    focusManager.clearFocus()
    sendingState.value = true
    CoroutineScope(Dispatchers.Main).launch {
        try {
            val issues = app.claim.LoadExpenseAction(repository, text).execute()
            errorState.value = issues.isNotEmpty()
            resultState.value = issues.isEmpty()
        } finally {
            sendingState.value = false
        }
    }
}
