/*
 * Draws one expense entry from its JSON object: a header with the category's display name and
 * formatted amount, then the note, then edit and delete buttons. Both buttons use the entry's
 * position in items together with the shared form states.
 */
package app.expense.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.claim2.ExpenseSupport
import org.json.JSONArray
import org.json.JSONObject

@Composable
fun ColumnScope.ExpenseItemPanel(
    viewModel: AppUiState,
    expense: JSONObject,
    categoryState: MutableState<Int?>,
    index: Int,
    amountState: MutableState<Boolean>,
    noteState: MutableState<String>,
    items: JSONArray
) {
    val title = ExpenseSupport.categoryName(viewModel, expense.optString("category"))
    // optLong gives 0 when "amountCents" is missing, so such an entry shows money(0) and does not
    // throw.
    val amount = money(expense.optLong("amountCents"))
    PanelHeader(title, amount)
    // optString gives an empty string for a missing note, so the Text is blank.
    Text(expense.optString("note"))
    Row {
        TextButton(onClick = { editExpenseItem(index, categoryState, amountState) }) { Text("编辑") }
        // Delete works on the whole items array by index, so index must still match this entry's
        // position when clicked.
        TextButton(onClick = { removeExpenseItem(items, index, noteState) }) { Text("删除") }
    }
}
