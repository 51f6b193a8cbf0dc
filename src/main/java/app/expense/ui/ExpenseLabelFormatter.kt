/*
 * Builds a display label for a list position, in a form fixed by the constructor used. The (state,
 * items) constructor sets kind 0, which treats items as expense ids and looks each one up in
 * state.expenses. The (items, state) constructor sets kind 1, which reads an object at that
 * position and prints its 1-based number, category label, amount and note.
 */
package app.expense.ui

import j4.c_2 as OneArgFunction
import labels.CategoryLabels
import org.json.JSONArray
import app.assistant.AppUiState

class ExpenseLabelFormatter : OneArgFunction {
    @JvmField val kind: Int
    @JvmField val state: AppUiState
    @JvmField val items: JSONArray

    constructor(state: AppUiState, items: JSONArray) {
        kind = 0
        this.state = state
        this.items = items
    }

    constructor(items: JSONArray, state: AppUiState) {
        kind = 1
        this.items = items
        this.state = state
    }

    override fun invoke(p1: Any?): Any {
        val index = p1 as Int
        when (kind) {
            0 -> {
                val expense = state.expenses.firstOrNull { it.id == items.optString(index) }
                    ?: return "费用已不可见"
                val label = expense.title.ifBlank { CategoryLabels.label(state, expense.category) }
                return "$label · ${UiKit.money(expense.amountCents)}"
            }
            else -> {
                val value = items.getJSONObject(index)
                val title = CategoryLabels.label(state, value.optString("category"))
                return "${index + 1}. $title · ${UiKit.money(value.optLong("amountCents"))}\n${value.optString("note")}"
            }
        }
    }
}
