package app.expense.ui

import androidx.compose.runtime.Composable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

@Composable
fun CloudSyncScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit) = LoadingScreen(onBack = onBack)

@Composable
fun SignInPanel(state: AppUiState, viewModel: WorkspaceViewModel) {}

@Composable
fun SystemSettingsDeniedNotice() {}
