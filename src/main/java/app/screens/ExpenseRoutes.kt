package app.screens

import androidx.compose.runtime.Composable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ExpenseEntity
import app.claim.InvoiceEntity
import app.expense.ui.LoadingScreen

@Composable
fun AddExpenseScreen(state: AppUiState, viewModel: WorkspaceViewModel, editingExpense: ExpenseEntity?, onBack: () -> Unit, sourceInvoices: List<InvoiceEntity>? = null, openNewExpenseRoute: String? = null, draftKey: String? = null) = LoadingScreen(onBack = onBack)

@Composable
fun ExpenseDetailScreen(state: AppUiState, viewModel: WorkspaceViewModel, id: String, onOpenRoute: (String) -> Unit, onBack: () -> Unit) = LoadingScreen(onBack = onBack)
