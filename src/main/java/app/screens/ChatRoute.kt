package app.screens

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.assistant.AppUiState
import app.assistant.WorkspaceCallbacks
import app.assistant.WorkspaceViewModel
import app.expense.ui.AssistantPageContent
import app.expense.ui.SimplePage

/** The assistant chat: the first commit's AssistantPageContent (conversation, proposal card, quick commands, drafts panel). */
@Composable
fun ExpenseChatScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit, onNavigate: (String) -> Unit) {
    val input = remember { mutableStateOf("") }
    val showPanel = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val callbacks = remember(viewModel, onNavigate) { WorkspaceCallbacks(viewModel, onNavigate) }
    val action = state.pendingAction
    // The newest message, proposal or failure reason is scrolled into view (counted from the state: the list's layout may not have seen it yet).
    LaunchedEffect(state.conversation.size, action, state.issues) {
        listState.scrollToItem(maxOf(0, state.conversation.size - 1 + (if (action == null) 0 else 1) + (if (state.issues.isEmpty()) 0 else 1)))
    }
    SimplePage("AI 助手", onBack) {
        AssistantPageContent(listState, state, onNavigate, callbacks, input, showPanel)
    }
}
