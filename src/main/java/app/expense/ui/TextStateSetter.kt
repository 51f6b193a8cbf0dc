/*
 * Writes each received String straight into the held MutableState, replacing its previous value.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState

class TextStateSetter(
    val state: MutableState<String>,
    val kind: Int,
) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        state.value = p1
    }
}
