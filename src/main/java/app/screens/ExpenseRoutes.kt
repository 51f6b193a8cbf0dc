package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ExpenseEntity
import app.claim.InvoiceEntity
import app.expense.ExpenseEditor
import app.expense.ExpenseFormComposables
import s0.wrap

@Composable
fun AddExpenseScreen(state: AppUiState, viewModel: WorkspaceViewModel, editingExpense: ExpenseEntity?, onBack: () -> Unit, sourceInvoices: List<InvoiceEntity>? = null, openNewExpenseRoute: String? = null, draftKey: String? = null) =
    ExpenseEditor(state, viewModel, editingExpense, onBack, sourceInvoices ?: emptyList(), openNewExpenseRoute, draftKey, currentComposer.wrap(), 0, 0)

@Composable
fun ExpenseDetailScreen(state: AppUiState, viewModel: WorkspaceViewModel, id: String, onOpenRoute: (String) -> Unit, onBack: () -> Unit) =
    ExpenseFormComposables(state, viewModel, id, onOpenRoute, onBack, currentComposer.wrap(), 0)
