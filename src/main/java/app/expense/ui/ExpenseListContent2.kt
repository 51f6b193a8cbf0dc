/*
 * ExpenseListContent2 is a function object that fills a LazyListScope with up to three items in a
 * fixed order: the item section, an optional remark section, and the expense list items. It owns
 * no state. The selection and draft MutableStates come from the caller, so whatever the list items
 * change there is seen outside this list.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.assistant.WorkspaceCallbacks
import app.assistant.AppUiState

/**
 * Implementing (LazyListScope) -> Unit lets an instance be passed directly as a LazyColumn content
 * lambda.
 */
class ExpenseListContent2(
    val state: AppUiState,
    val callbacks: WorkspaceCallbacks,
    val isEditable: Boolean,
    val isReadOnly: Boolean,
    val onDismiss: () -> Unit,
    val onSelect: (String) -> Unit,
    val selectedState: MutableState<List<ApplicationEntry>>,
    val draftState: MutableState<ExpenseDraftInput>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item {
            ItemSection(state = state)
        }
        // The remark section only appears when the record carries a remark.
        if (!state.remark.isBlank()) {
            // isBlank also counts a whitespace-only remark as absent, so no empty remark item is
            // added for it.
            scope.item {
                RemarkSection(callbacks = callbacks, state = state)
            }
        }
        scope.item {
            ExpenseListItems(
                state = state,
                isEditable = isEditable,
                isReadOnly = isReadOnly,
                onDismiss = onDismiss,
                onSelect = onSelect,
                selectedState = selectedState,
                draftState = draftState
            )
        }
    }
}
