package app.expense.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.assistant.AppUiState
import app.claim.BusinessRuleEntity
import app.expense.showBusinessRuleRow
import s0.compose

/** ExpenseItemList's rule card: the saved-rule row (showBusinessRuleRow) with [content] as its actions. */
@Composable
internal fun BusinessRuleCard(rule: BusinessRuleEntity, enabled: Boolean, content: @Composable () -> Unit) =
    showBusinessRuleRow(rule, enabled, A0.d_2(-1204583127, { _: Any?, c: Any?, _: Any? -> (c as Composer).compose { content() } }, true), currentComposer, 0)

/**
 * A rule card's content in ExpenseItemList (there named ExpenseItemContent, which is the claim's expense row).
 * Nothing calls ExpenseItemList's function, and its arguments tell no more than their names: it draws nothing.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
internal fun BusinessRuleItemContent(
    editable: Boolean,
    rule: BusinessRuleEntity,
    expandedItemId: MutableState<Long?>,
    report: AppUiState,
    name: MutableState<String>,
    type: MutableState<String>,
    date: MutableState<String>,
) {
}
