/*
 * Builds the lazy-list items for the claim editor and for the three document tabs.
 * claimEditorContent emits four items in a fixed order: header, fields, expense picker, footer.
 * The picker and the fields share the caller's mutable states, so a change made in one item is
 * seen by the others. documentListContent filters the chosen tab's records by the query text and
 * the DocumentFilter. It then emits an optional selection bar, an empty state when nothing
 * matches, and one keyed row per record.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.isInPeriod
import app.claim2.resolveTypeName as categoryLabel
import java.time.LocalDate

/**
 * payeeState, titleState and selectedJson go to both the fields item and the picker, so both read
 * and write the same values; readOnly reaches every item except the footer.
 */
internal fun LazyListScope.claimEditorContent(
    viewModel: WorkspaceViewModel,
    payeeState: MutableState<String>,
    titleState: MutableState<String>,
    state: AppUiState,
    readOnly: Boolean,
    selectedJson: MutableState<String>,
    noteState: MutableState<String>
) {
    item { ClaimEditorHeader(readOnly, state) }
    item { ClaimEditorFields(payeeState, titleState, readOnly, selectedJson) }
    item { ClaimExpensePicker(viewModel, payeeState, titleState, state, readOnly, selectedJson, noteState) }
    item { ClaimEditorFooter() }
}

/**
 * tab picks the collection: "expenses", "claims", or anything else, which falls through to
 * applications; onCreate and onOpen are only passed on to the empty states and rows.
 */
internal fun LazyListScope.documentListContent(
    tab: String,
    state: AppUiState,
    selecting: Boolean,
    filter: DocumentFilter,
    query: MutableState<String>,
    onCreate: (String) -> Unit,
    onOpen: (String) -> Unit
) {
    val status = filter.status
    // The empty states offer to clear the filter while one is set.
    val filtered = query.value.isNotBlank() || status != null || filter.category != null || (filter.period ?: "all") != "all"
    if (tab == "expenses") {
        // A blank query matches everything. Otherwise the merchant or the category label must contain
        // it, ignoring case. The period is checked against today's date.
        val expenses = state.expenses.filter { expense ->
            (query.value.isBlank() ||
                expense.merchant.contains(query.value, ignoreCase = true) ||
                categoryLabel(state, expense.category).contains(query.value, ignoreCase = true)) &&
                (status == null || expense.status == status) &&
                (filter.category == null || expense.category == filter.category) &&
                isInPeriod(expense.occurredAt, filter.period ?: "all", LocalDate.now())
        }
        // The bar is given only the filtered expenses, not the whole collection.
        if (selecting) {
            item { ExpenseSelectionBar(expenses) }
        }
        // When nothing matches, the items call below adds nothing, so this item (plus the bar when
        // selecting) is all the list shows.
        if (expenses.isEmpty()) {
            item { ExpenseEmptyState(onCreate, onOpen, query, filtered) }
        }
        // Rows are keyed by id so Compose keeps each row's state across refilters; duplicate ids
        // here would make the lazy list throw.
        items(expenses, key = { it.id }) { expense ->
            ExpenseRow(expense, state, onOpen)
        }
    } else if (tab == "claims") {
        // Claims ignore the category and period filters; only the query, matched against title or
        // number, and the status apply.
        val claims = state.claims.filter { claim ->
            (query.value.isBlank() ||
                claim.title.contains(query.value, ignoreCase = true) ||
                claim.number.contains(query.value, ignoreCase = true)) &&
                (status == null || claim.status == status)
        }
        if (selecting) {
            item { ClaimSelectionBar(claims) }
        }
        if (claims.isEmpty()) {
            item { ClaimEmptyState(onCreate, onOpen, query, filtered) }
        }
        items(claims, key = { it.id }) { claim ->
            ClaimRow(claim, onOpen)
        }
    } else {
        // Any tab other than "expenses" or "claims" lands here, with the same title, number and
        // status rules as claims.
        val applications = state.applications.filter { application ->
            (query.value.isBlank() ||
                application.title.contains(query.value, ignoreCase = true) ||
                application.number.contains(query.value, ignoreCase = true)) &&
                (status == null || application.status == status)
        }
        if (selecting) {
            item { ApplicationSelectionBar(applications) }
        }
        if (applications.isEmpty()) {
            item { ApplicationEmptyState(onCreate, onOpen, query, filtered) }
        }
        items(applications, key = { it.id }) { application ->
            ApplicationRow(application, onOpen)
        }
    }
}
