package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AiReply
import app.assistant.AppUiState
import app.assistant.ChatMessage
import app.assistant.WorkspaceViewModel
import app.expense.CommandInputBar
import app.expense.renderQueryResults
import app.expense.ui.AiDraftCardContent
import app.expense.ui.SimplePage
import app.expense.ui.draftListPanel
import s0.wrap

/** The assistant chat: the conversation, the pending proposal's card and the command bar. */
@Composable
fun ExpenseChatScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit, onNavigate: (String) -> Unit) {
    val input = remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    val action = state.pendingAction
    // The newest message or proposal is scrolled into view (counted from the state: the list's layout may not have seen it yet).
    LaunchedEffect(state.conversation.size, action) {
        listState.scrollToItem(maxOf(0, state.conversation.size - if (action == null) 1 else 0))
    }
    SimplePage("AI 助手", onBack) {
        LazyColumn(
            Modifier.weight(1f),
            state = listState,
            contentPadding = PaddingValues(12.dp, 2.dp, 12.dp, 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            items(state.conversation, key = { it.id }) { message ->
                // A query page shows its rows and "load more" (QueryResultsRenderer); other messages as text.
                if (message.queryPage != null) renderQueryResults(message, state, viewModel) else ChatMessageItem(message)
            }
            if (action != null) item(key = "pending-action") {
                // OPEN proposals only open a page (ConfirmActionCallback), so their card is read-only.
                AiDraftCardContent(action, action.kind == "OPEN" || action.kind == "OPEN_DETAIL", state, viewModel)(this, currentComposer.wrap(), 0)
            }
            // The pending drafts, each reopened from its button (DraftListPanel), under the conversation.
            draftListPanel(state, viewModel)
        }
        // A failed request's reason (the operation's issues) shows above the input.
        state.issues.forEach { Text(it.message, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error) }
        CommandInputBar(input.value, "输入指令，如：创建费用", !state.aiBusy && !state.busy, { input.value = it }) {
            val text = input.value.trim()
            if (text.isNotEmpty()) {
                input.value = ""
                viewModel.analyzeRequest(text)
            }
        }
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
