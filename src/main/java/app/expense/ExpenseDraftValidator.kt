package app.expense

import app.assistant.AppUiState
import app.claim.Expense
import app.claim2.ExpenseTypes

// Written from DraftActionConverter.validateDraft's call: the first blocking problem of an expense
// draft under the ledger policy and, for a built-in type, its catalogue fields; null when none.
internal object ExpenseDraftValidator {
    fun validate(state: AppUiState, category: String, merchant: String, note: String, fieldsJson: String): String? {
        val rules = state.validationRules
        if (rules.merchantRequired && merchant.isBlank()) return "请填写商户或收款方"
        if (rules.noteRequired && note.isBlank()) return "请填写备注"
        if (ExpenseTypes.findType(category) == null) return null
        val draft = Expense("", category, merchant, 1, 0, null, note, null, fieldsJson = fieldsJson)
        return ExpenseTypes.validateExpenseFields(draft).firstOrNull { it.blocking }?.message
    }
}
