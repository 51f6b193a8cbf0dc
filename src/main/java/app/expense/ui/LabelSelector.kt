package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.claim2.ExpenseSupport

internal class LabelSelector(private val source: AppUiState, private val selected: MutableState<String>) : (String) -> Unit {
    // Stores the value of the pair whose label matches.
    override fun invoke(label: String) {
            // Throws NoSuchElementException when no category has this label; with duplicate
            // labels, the first match wins.
            selected.value = ExpenseSupport.getAvailableCategories(source).first { it.second == label }.first
        }
}
