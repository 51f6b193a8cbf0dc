package app.expense.ui

import androidx.compose.runtime.Composable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

/** Picks and imports documents for the documents page. */
class DocumentImporter(val viewModel: WorkspaceViewModel)

@Composable
fun DocumentScreen(state: AppUiState, pendingInvoicePath: String, onPendingInvoicePathChange: (String) -> Unit, importer: DocumentImporter, onFiltersChange: (String) -> Unit, onOpenRoute: (String) -> Unit) = LoadingScreen(onBack = {})
