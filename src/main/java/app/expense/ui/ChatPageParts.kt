package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AiReply
import app.assistant.AppUiState
import app.assistant.ChatMessage
import app.assistant.WorkspaceCallbacks
import app.expense.renderQueryResults
import s0.wrap

// Written from the calls of ExpenseScreenLambda.kt's AssistantPageContent: the chat list, the input's setter and
// send action, and the state the page reads under other names.

/** The input's text setter (the same setter as every text field's). */
typealias TextInputUpdater = TextStateSetter

/** A choice sheet's search text setter. */
typealias QueryUpdater = TextStateSetter

/** A request is being sent: the assistant's call or the operation queue is running. */
val AppUiState.isSending: Boolean get() = aiBusy || busy

/** The app has no voice input: the page never listens. */
val AppUiState.isListening: Boolean get() = false

/** An editor's question waits in the assistant (an expense being filled in). */
class ExpenseContext(val isActive: Boolean)

val AppUiState.expenseContext: ExpenseContext get() = ExpenseContext(assistantSessionId != null)

val AppUiState.activeExpense: String? get() = assistantQuestion

/** Sends the typed text (trimmed, when not empty) and empties the input. */
class SendInputAction(private val callbacks: WorkspaceCallbacks, private val input: MutableState<String>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val text = input.value.trim()
        if (text.isNotEmpty()) {
            input.value = ""
            callbacks.send(text)
        }
    }
}

/**
 * The conversation (a query page shows its rows and "load more"; other messages as text), the pending proposal's
 * card, a failed request's reason, and, with the panel shown, the pending drafts.
 */
class ChatListContent(
    private val state: AppUiState,
    private val onAction: (String) -> Unit,
    private val callbacks: WorkspaceCallbacks,
    private val showPanel: MutableState<Boolean>,
    private val kind: Int
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val viewModel = callbacks.viewModel
        val action = state.pendingAction
        scope.items(state.conversation, key = { it.id }) { message ->
            if (message.queryPage != null) renderQueryResults(message, state, viewModel) else ChatMessageItem(message)
        }
        if (action != null) scope.item(key = "pending-action") {
            // OPEN proposals only open a page (ConfirmActionCallback), so their card is read-only.
            AiDraftCardContent(action, action.kind == "OPEN" || action.kind == "OPEN_DETAIL", state, viewModel)(this, currentComposer.wrap(), 0)
        }
        // A failed request's reason (the operation's issues) shows under the newest message.
        if (state.issues.isNotEmpty()) scope.item(key = "issues") {
            state.issues.forEach { Text(it.message, color = MaterialTheme.colorScheme.error) }
        }
        if (showPanel.value) scope.draftListPanel(state, viewModel)
    }
}

@Composable
private fun ChatMessageItem(message: ChatMessage) {
    val mine = message.author == AiReply.USER
    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (mine) Alignment.End else Alignment.Start) {
        Surface(
            shape = MaterialTheme.shapes.medium,
            color = if (mine) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh,
        ) {
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(message.content, style = MaterialTheme.typography.bodyLarge)
                actionStateLabel(message.actionState)?.let {
                    Text(it, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
                }
            }
        }
    }
}

/** How a proposal message's stored state (PendingActionStore.VALID_STATES) reads under it. */
private fun actionStateLabel(state: String?): String? = when (state) {
    "PENDING" -> "待确认"
    "CONFIRMED" -> "已确认执行"
    "DISMISSED" -> "已取消"
    "SUPERSEDED" -> "已被新提案替代"
    "EXPIRED" -> "已过期"
    "LOST" -> "已失效"
    else -> null
}

/** What DelayedStateClear empties after its pause: the shell's footer message (ApprovalPageContent's draftMessage). */
typealias AppState = String
