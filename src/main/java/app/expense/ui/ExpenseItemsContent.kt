/*
 * Emits one lazy item per element of the JSON array and wraps each in a Panel holding
 * ExpenseItemPanel. The item's index is passed on so that edit and delete act on that element.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import org.json.JSONArray

@Suppress("UNCHECKED_CAST")
fun LazyListScope.ExpenseItemsContent(
    items: JSONArray,
    viewModel: AppUiState,
    categoryState: MutableState<String>,
    amountState: MutableState<String>,
    noteState: MutableState<String>
) {
    items(items.length()) { index ->
        val expense = items.getJSONObject(index)
        Panel { ExpenseItemPanel(viewModel, expense, categoryState as MutableState<Int?>, index, amountState as MutableState<Boolean>, noteState, items) }
    }
}
