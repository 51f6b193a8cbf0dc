/*
 * Builds the body of an expense editing dialog as a composable lambda on a ColumnScope, so the
 * caller decides where it runs. The lambda lays out a scaffold with 20dp padding and 16dp spacing
 * that holds a single item, and hands every form state to ExpenseInvoiceLink, which can read and
 * write them.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.Expense
import app.expense.ApplicationEditorScaffold

internal fun expenseEditorDialog(
    report: AppUiState,
    form: WorkspaceViewModel,
    title: MutableState<String>,
    info: MutableState<String>,
    budgetName: MutableState<String>,
    amount: MutableState<String>,
    vendor: MutableState<String>,
    spentAt: MutableState<String>,
    notes: MutableState<String>,
    evidence: MutableState<List<ExpenseEvidence>>,
    expense: MutableState<Expense?>,
    evidenceMessage: MutableState<String?>,
    uploadingEvidence: MutableState<Boolean>,
    currency: MutableState<String>,
    editable: Boolean,
    reusableExpense: Boolean
) : @Composable ColumnScope.() -> Unit {
    return {
        ApplicationEditorScaffold(
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                // Arguments are positional and their order differs from this function's
                // parameters: vendor comes before budgetName, amount after expense, and
                // reusableExpense before editable. Reordering either list can silently swap values
                // of the same type.
                ExpenseInvoiceLink(
                    report,
                    form,
                    title,
                    info,
                    vendor,
                    budgetName,
                    spentAt,
                    notes,
                    evidence,
                    expense,
                    amount,
                    evidenceMessage,
                    uploadingEvidence,
                    currency,
                    reusableExpense,
                    editable
                )
            }
        }
    }
}
