package app.screens

import androidx.compose.runtime.Composable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ApplicationEntity
import app.claim.ClaimEntity
import app.expense.ApplicationEditor
import app.expense.ClaimEditor
import app.expense.showApplicationDetail
import app.expense.showClaimDetail

@Composable
fun ClaimEditScreen(state: AppUiState, viewModel: WorkspaceViewModel, claim: ClaimEntity?, onBack: () -> Unit, onOpenRoute: (String) -> Unit, addedExpenseId: String? = null, draftKey: String? = null) =
    ClaimEditor(state, viewModel, claim, onBack, onOpenRoute, addedExpenseId, draftKey)

@Composable
fun ClaimDetailScreen(state: AppUiState, viewModel: WorkspaceViewModel, id: String, onOpenRoute: (String) -> Unit, onBack: () -> Unit) =
    showClaimDetail(state, viewModel, id, onOpenRoute, onBack)

@Composable
fun ApplicationEditScreen(state: AppUiState, viewModel: WorkspaceViewModel, application: ApplicationEntity?, onBack: () -> Unit, draftKey: String? = null) =
    ApplicationEditor(state, viewModel, application, onBack, draftKey)

@Composable
fun ApplicationDetailScreen(state: AppUiState, viewModel: WorkspaceViewModel, id: String, onOpenRoute: (String) -> Unit, onBack: () -> Unit) =
    showApplicationDetail(state, viewModel, id, onOpenRoute, onBack)
