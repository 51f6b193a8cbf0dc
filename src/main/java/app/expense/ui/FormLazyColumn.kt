/*
 * Appends nine rows to a lazy list in a fixed order: the application section, SectionLambda rows
 * of kinds 5, 6, 8 and 10, three rows from EmptySectionLambdas, and the totals section.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.assistant.AppUiState

internal class FormLazyColumn(
    private val state: AppUiState,
    private val mode: Int,
    private val firstCallback: (Any?) -> Unit,
    private val secondCallback: (Any?) -> Unit,
) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?): Unit = with(p1 as LazyListScope) {
        item { ApplicationSection(state, mode) }
        val callback = firstCallback
        item { SectionLambda(5, callback) }
        item { SectionLambda(6, callback) }
        item(content = EmptySectionLambdas.spacer.scoped())
        item { SectionLambda(8, callback) }
        item(content = EmptySectionLambdas.divider.scoped())
        // firstCallback serves every SectionLambda row and onAccountsChange; secondCallback is
        // used only for onModeChange.
        item { TotalsSection(onModeChange = secondCallback, onAccountsChange = callback, 1) }
        item(content = EmptySectionLambdas.footer.scoped())
        item { SectionLambda(10, callback) }
        Unit
    }
}
