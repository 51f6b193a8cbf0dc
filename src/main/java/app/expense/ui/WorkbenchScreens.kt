package app.expense.ui

import androidx.compose.runtime.Composable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

@Composable
fun AnalysisGraphicsScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit, onOpenRoute: (String) -> Unit, onOpenGraphic: (String, String) -> Unit) = LoadingScreen(onBack = onBack)

@Composable
fun FinanceWorkbenchScreen(state: AppUiState, onBack: () -> Unit, onOpenRoute: (String) -> Unit) = LoadingScreen(onBack = onBack)

@Composable
fun RulesDeniedNotice() {}
