/*
 * Provides a full-width "new" button item and three list pages for applications, expenses and
 * payments. Each page is a LazyColumn with 20dp padding on all sides, filled by its matching item
 * builder, and all of them pass the same onOpenFlow callback down. The application list spaces its
 * rows 20dp apart; the expense and payment lists use 12dp.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState

/**
 * Always calls onOpenFlow with the fixed key "new". The label comes from NewFlowButtonLabel, which
 * reads the viewModel.
 */
fun LazyListScope.NewFlowButtonItem(viewModel: AppUiState, onOpenFlow: (String) -> Unit) {
    item {
        Button(onClick = { onOpenFlow("new") }, modifier = Modifier.fillMaxWidth()) {
            NewFlowButtonLabel(viewModel)
        }
    }
}

@Composable
fun ApplicationListPage(viewModel: AppUiState, onOpenFlow: (String) -> Unit) {
    // The wider 20dp spacing here is the only layout difference from the other two pages.
    LazyColumn(
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) { applicationItems(viewModel, onOpenFlow) }
}

@Composable
fun ExpenseListPage(viewModel: AppUiState, onOpenFlow: (String) -> Unit) {
    LazyColumn(
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) { expenseItems(viewModel, onOpenFlow) }
}

@Composable
fun PaymentListPage(viewModel: AppUiState, onOpenFlow: (String) -> Unit) {
    LazyColumn(
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) { paymentItems(viewModel, onOpenFlow) }
}
