package app.expense.category

import app.assistant.AppUiState
import app.claim2.getAvailableCategories

/** The expense types offered to a user (code to label), as ui/PolicyPanelContent.kt calls them; hands on to ExpenseSupport. */
object ExpenseCategories {
    @JvmStatic fun getAvailableCategories(state: AppUiState): List<Pair<String, String?>> = state.getAvailableCategories()

    /** The label of the expense type [code], else the code itself. */
    @JvmStatic fun labelFor(state: AppUiState, code: String): String =
        state.getAvailableCategories().firstOrNull { it.first == code }?.second ?: code
}
