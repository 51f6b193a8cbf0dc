/*
 * Adds the home screen's rows to a lazy list for applications, expenses and claims, each keyed by
 * record id. A tap passes onOpenFlow a route made of the record kind, a slash and the id, such as
 * "expense/" followed by the id. The payment block adds a single summary panel item before its
 * claim rows.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AssignmentInd
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.assistant.AppUiState

@Composable
fun NewFlowButtonLabel(state: AppUiState) = Text("新建")

fun LazyListScope.applicationItems(state: AppUiState, onOpenFlow: (String) -> Unit) {
    // Keys must be unique within the list, so two applications with the same id would make the
    // lazy list throw.
    items(state.applications, key = { it.id }) {
        MainFlowListItem(Icons.Outlined.AssignmentInd, it.title, it.status, { onOpenFlow("application/" + it.id) }, trailing = MoneyFormat.money(it.totalCents))
    }
}

fun LazyListScope.expenseItems(state: AppUiState, onOpenFlow: (String) -> Unit) {
    items(state.expenses, key = { it.id }) {
        MainFlowListItem(Icons.Outlined.ReceiptLong, DetailRows.label(state, it.category), it.merchant, { onOpenFlow("expense/" + it.id) }, trailing = MoneyFormat.money(it.amountCents))
    }
}

/** Totals to pay and paid, then the claims awaiting payment and the paid ones. */
fun LazyListScope.paymentItems(state: AppUiState, onOpenFlow: (String) -> Unit) {
    // A claim whose status is anything other than exactly "APPROVED" or "PAID" is left out of both
    // the totals and the rows.
    val toPay = state.claims.filter { it.status == "APPROVED" }
    val paid = state.claims.filter { it.status == "PAID" }
    item {
        Panel {
            LabelValueRow("可报销费用", MoneyFormat.money(state.expenses.filter { it.status == "AVAILABLE" }.sumOf { it.amountCents }))
            LabelValueRow("待付款 · ${toPay.size} 单", MoneyFormat.money(toPay.sumOf { it.totalCents }))
            LabelValueRow("已付款 · ${paid.size} 单", MoneyFormat.money(paid.sumOf { it.totalCents }))
        }
    }
    // The two filters never overlap, so the approved claims come first and the paid ones after,
    // with no claim listed twice.
    items(toPay + paid, key = { it.id }) {
        MainFlowListItem(Icons.Outlined.Payments, it.title, it.number, { onOpenFlow("claim/" + it.id) }, trailing = MoneyFormat.money(it.totalCents))
    }
}
