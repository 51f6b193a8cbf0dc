package app.expense.ui

import org.json.JSONArray
import s0.U_2
import s4.w_2

/**
 * Appends an item to the JSON string array held in the state unless the array already contains it.
 */
class JsonArrayAppender(
    val newItem: String?,
    val jsonState: androidx.compose.runtime.MutableState<String>,
) : suspend (w_2) -> Unit {
    override suspend fun invoke(p1: w_2) {
        // A null item leaves the state untouched.
        val `$this$let` = newItem ?: return
        // The state must hold a JSON array, or JSONException propagates to the caller.
        val array = JSONArray(jsonState.value)
        for (i in 0 until array.length()) {
            // Stops at the first equal string, so the state is rewritten only for a new item.
            if (array.getString(i) == `$this$let`) return
        }
        jsonState.value = array.put(`$this$let`).toString()
    }
}
