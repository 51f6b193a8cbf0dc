/*
 * Produces the column content for a full expense editor page: a weighted scaffold with the fields
 * from ExpenseEditorContent2, followed by a save button. The fields write into the MutableState
 * holders passed in, and the same holders are read back here to decide whether saving is allowed
 * and what to save. A save goes to the WorkspaceViewModel first, then pushes imported evidence,
 * and finally drops the edit session stored under draftKey.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.EditSessionEntity
import app.claim.Expense
import app.claim2.SpaceMode
import androidx.compose.runtime.currentComposer
import app.claim.InvoiceEntity
import app.expense.ActionButtonComposable
import app.expense.ApplicationEditorScaffold
import s0.wrap
import app.expense.ExpenseDraftValidator
import app.expense.resolveSpaceMode
import org.json.JSONObject

internal fun expenseEditorPage(
    expense: Expense?,
    baseVersion: Long?,
    report: AppUiState,
    form: WorkspaceViewModel,
    title: String,
    category: MutableState<String>,
    description: MutableState<String>,
    amount: MutableState<String>,
    vendor: MutableState<String>,
    spentAt: MutableState<String>,
    notes: MutableState<String>,
    evidence: MutableList<InvoiceEntity>,
    finance: JSONObject,
    draftKey: String,
    timestamp: Long,
    editSession: EditSessionEntity?,
    currency: String,
): @Composable ColumnScope.() -> Unit {
    return {
        // weight(1f) lets the scaffold take the height left over in the column, so the save button
        // that follows keeps its own measured size below it.
        ApplicationEditorScaffold(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = {
                ExpenseEditorContent2(
                    expense,
                    baseVersion,
                    report,
                    form,
                    title,
                    category,
                    description,
                    amount,
                    vendor,
                    spentAt,
                    notes,
                    evidence,
                    finance,
                    draftKey,
                    timestamp,
                    editSession,
                )(A0.ScopeWrappers.wrap(this))
            },
        )
        // A null message means the expense can be saved.
        val validationMessage = when {
            // The first matching case wins, so a busy state hides every other message and the
            // offline check comes before any field check. Only when category, amount and date are
            // all non-blank does the rest of the draft go to ExpenseDraftValidator, which receives
            // neither the amount nor the date.
            report.busy -> "正在处理，请稍后保存"
            resolveSpaceMode(report) == SpaceMode.OFFLINE -> "企业空间离线，草稿可保留，联网后可保存费用"
            category.value.isBlank() -> "请选择费用类型"
            amount.value.isBlank() -> "请填写费用金额"
            spentAt.value.isBlank() -> "请选择消费日期"
            else -> ExpenseDraftValidator.validate(report, category.value, description.value, vendor.value, notes.value)
        }
        // The button is enabled only when no message was produced, and the same message is passed
        // along to explain why it is disabled.
        ActionButtonComposable(
            "保存费用",
            validationMessage == null,
            validationMessage,
            null,
            {
                // An existing expense is updated by its id, and with none a new one is added; both
                // calls use the page-level currency string rather than a state value.
                if (expense != null) {
                    form.updateExpense(expense.id, category.value, description.value, amount.value, currency, vendor.value, spentAt.value, notes.value)
                } else {
                    form.addExpense(category.value, description.value, amount.value, currency, vendor.value, spentAt.value, notes.value, false)
                }
                // On each click the evidence is synced only after the add or update call, and the
                // edit session for draftKey is cleared last.
                syncImportedExpenseEvidence(form, editSession, evidence, title)
                form.clearEditSession(draftKey)
            },
            currentComposer.wrap(),
            0,
            0,
        )
    }
}
