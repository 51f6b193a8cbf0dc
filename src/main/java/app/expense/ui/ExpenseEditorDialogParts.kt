package app.expense.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.Expense
import app.claim.InvoiceEntity

// Written from the call in ExpenseEditorDialog.kt.

/** An invoice or receipt backing an expense: the editor's evidence list holds the invoices. */
typealias ExpenseEvidence = InvoiceEntity

/** The expense editor's invoices: the expense in short, each linked invoice (removable while [editable]), the evidence message and the upload in progress. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ExpenseInvoiceLink(
    report: AppUiState, form: WorkspaceViewModel, title: MutableState<String>, info: MutableState<String>, vendor: MutableState<String>,
    budgetName: MutableState<String>, spentAt: MutableState<String>, notes: MutableState<String>, evidence: MutableState<List<ExpenseEvidence>>,
    expense: MutableState<Expense?>, amount: MutableState<String>, evidenceMessage: MutableState<String?>, uploadingEvidence: MutableState<Boolean>,
    currency: MutableState<String>, reusableExpense: Boolean, editable: Boolean,
) {
    Text("发票与凭证 · ${evidence.value.size} 张", style = MaterialTheme.typography.titleMedium)
    evidence.value.forEach { invoice ->
        Row(Modifier.fillMaxWidth()) {
            Text("${invoice.seller.ifBlank { invoice.number }} · ${UiKit.money(invoice.amountCents)} · ${invoice.date}", Modifier.weight(1f))
            if (editable) TextButton({ evidence.value = evidence.value - invoice }) { Text("移除") }
        }
    }
    if (uploadingEvidence.value) Text("正在上传凭证…", style = MaterialTheme.typography.bodySmall)
    evidenceMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
}
