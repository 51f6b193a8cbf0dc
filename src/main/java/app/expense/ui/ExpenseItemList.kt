/*
 * Returns a lazy-list row renderer. For each index it casts that entry of items to
 * BusinessRuleEntity and shows it in a BusinessRuleCard driven by the rule's enabled flag, and
 * every row shares the same expansion and field states.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.claim.BusinessRuleEntity

private fun expenseItemList(
    items: List<*>,
    editable: Boolean,
    expandedItemId: MutableState<Long?>,
    report: AppUiState,
    name: MutableState<String>,
    type: MutableState<String>,
    date: MutableState<String>,
) : @Composable LazyItemScope.(Int) -> Unit {
    return { idx ->
        val item = items[idx] as BusinessRuleEntity
        BusinessRuleCard(item, item.enabled) {
            BusinessRuleItemContent(
                editable,
                item,
                expandedItemId,
                report,
                name,
                type,
                date,
            )
        }
    }
}
