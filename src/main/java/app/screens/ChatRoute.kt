package app.screens

import androidx.compose.runtime.Composable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.ui.LoadingScreen

@Composable
fun ExpenseChatScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit, onNavigate: (String) -> Unit) = LoadingScreen(onBack = onBack)
