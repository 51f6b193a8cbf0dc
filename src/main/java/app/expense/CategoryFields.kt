package app.expense

import app.assistant.AppUiState
import app.claim2.ConfigField
import app.claim2.ExpenseSupport
import app.claim2.getOptionsFor
import app.schema.ExpenseSchema

/**
 * The enabled fields of one expense category: the enterprise configuration's where it is in force, else the ledger's merchant
 * and note (required as its policy says) and the built-in type's.
 */
internal fun collectCategoryFields(state: AppUiState, category: String): List<ConfigField> =
    if (ExpenseSupport.isEnterpriseAvailable(state)) {
        state.getOptionsFor("EXPENSE", category).filter { it.enabled }
    } else {
        listOf(ConfigField("merchant", "商户或收款方", "Text", state.validationRules.merchantRequired, true, emptyList(), false),
            ConfigField("note", "用途说明", "Text", state.validationRules.noteRequired, true, emptyList(), false)) +
        ExpenseSchema.categories.firstOrNull { it.name == category }?.fields.orEmpty()
            .map { ConfigField(it.key, it.label, it.typeName, it.required, true, it.options, false) }
    }
