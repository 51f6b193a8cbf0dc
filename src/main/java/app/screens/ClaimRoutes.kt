package app.screens

import androidx.compose.runtime.Composable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import app.expense.ui.LoadingScreen

@Composable
fun ClaimEditScreen(state: AppUiState, viewModel: WorkspaceViewModel, claim: ClaimEntity?, onBack: () -> Unit, onOpenRoute: (String) -> Unit, addedExpenseId: String? = null, draftKey: String? = null) = LoadingScreen(onBack = onBack)

@Composable
fun ClaimDetailScreen(state: AppUiState, viewModel: WorkspaceViewModel, id: String, onOpenRoute: (String) -> Unit, onBack: () -> Unit) = LoadingScreen(onBack = onBack)

@Composable
fun ApplicationEditScreen(state: AppUiState, viewModel: WorkspaceViewModel, application: ApplicationEntity?, onBack: () -> Unit, draftKey: String? = null) = LoadingScreen(onBack = onBack)

@Composable
fun ApplicationDetailScreen(state: AppUiState, viewModel: WorkspaceViewModel, id: String, onOpenRoute: (String) -> Unit, onBack: () -> Unit) = LoadingScreen(onBack = onBack)
