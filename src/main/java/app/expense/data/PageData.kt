package app.expense.data

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import app.expense.ui.TokenBody
import app.assistant.AppUiState

// Written for PageContentLambda.kt (not in the first commit): its page host and two slots.

/** Where a server page (PageContentLambda kinds 0, 2, 3, 4) hands the route it opens. */
fun interface PageHost {
    fun open(route: String)
}

/** Kind 9: the search field's trailing icon, which empties the query while it holds text. */
class StateIconContent(state: s0.U_2, @Suppress("UNUSED_PARAMETER") kind: Int) : TokenBody(2, {
    if ((state.value as String).isNotEmpty()) IconButton({ state.value = "" }) { Icon(Icons.Filled.Close, "清除") }
})

/** Kind 3: the label of the date-range start chip. */
class FormattedLabel(@Suppress("UNUSED_PARAMETER") kind: Int, @Suppress("UNUSED_PARAMETER") client: AppUiState, value: Any?) : TokenBody(2, {
    Text("自 $value")
})
