package app.expense.ui

import androidx.compose.runtime.Composable
import app.assistant.AppUiState

@Composable
fun ApprovalsScreen(state: AppUiState, onOpenRoute: (String) -> Unit) = LoadingScreen(onBack = {})
