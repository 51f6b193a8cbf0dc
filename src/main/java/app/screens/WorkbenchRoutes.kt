package app.screens

import androidx.compose.runtime.Composable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.ui.LoadingScreen

@Composable
fun RuleEngineScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit) = LoadingScreen(onBack = onBack)

@Composable
fun EnterpriseWorkbenchScreen(state: AppUiState, onOpenRoute: (String) -> Unit) = LoadingScreen(onBack = {})

@Composable
fun FormFlowCenterScreen(state: AppUiState, viewModel: WorkspaceViewModel, mode: String, onBack: () -> Unit) = LoadingScreen(onBack = onBack)
