/*
 * Renders one row of an expense list for a report. It takes the expense at the given index and
 * looks up that expense's claim entry under expenseType in the report state. From these it builds
 * a title, subtitle, shown amount, icon and click action, and passes them all to
 * MoneyFormat.ExpenseRow. The click action is kept in the composer's stored value. It is rebuilt
 * only when a composer.f check on onClick or expense returns true, or when the stored value equals
 * s0.l_2.a.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.claim.Expense
import app.claim2.ExpenseSupport
import java.util.ArrayList

/**
 * Expense Item Content
 */
class ExpenseItemContent(
    val expenses: ArrayList<Expense>,
    val report: AppUiState,
    val onClick: (String) -> Unit,
    val expenseType: String,
) : (androidx.compose.foundation.lazy.a_2, Int, s0.o_2, Int) -> Unit {
    override fun invoke(
        lazyItemScope: androidx.compose.foundation.lazy.a_2,
        index: Int,
        composer: s0.o_2,
        intValue1: Int,
    ) {
        // l3 starts from intValue1. It gains bit 4 or 2 when the bits in 6 are clear, then bit 32
        // or 16 when the bits in 48 are clear. For example, intValue1 = 128 with both checks false
        // gives 128 | 2 | 16 = 146.
        var l3 =
            if ((intValue1 and 6) == 0) {
                val l7 =
                    if (composer.f(lazyItemScope)) {
                        4
                    } else {
                        2
                    }
                intValue1 or l7
            } else {
                intValue1
            }
        if ((intValue1 and 48) == 0) {
            l3 = l3 or (if (composer.d(index)) 32 else 16)
        }
        // 147 masks bits 128, 16, 2 and 1, so only a value with the first three set and bit 1
        // clear (146) reaches the composer.y() test and the M() branch; any other value renders
        // the row.
        if ((l3 and 147) != 146 || !composer.y()) {
            // Throws if index is outside expenses.
            val expense = expenses[index]
            composer.R(811115358)
            val invoiceState = report
            // Claim entry of this report for the expense, if any
            val claimItem =
                invoiceState.claimItems.firstOrNull {
                    // When several claim entries match, the first one wins.
                    it.claimId == expenseType && it.expenseId == expense.id
                }
            // A matching claim overrides the shown amount. An expense of 5000 cents with a claim
            // requesting 3000 shows 3000; with no claim the expense's own amountCents is used.
            val amount =
                if (claimItem != null) {
                    claimItem.requestedAmountCents
                } else {
                    expense.amountCents
                }
            val title = ExpenseSupport.resolveTypeName(invoiceState, expense.category) + " · " + expense.note
            val cost = expense.amountCents
            // When the shown amount differs from the full cost, the subtitle lists both formatted
            // values and the claim's differenceReason (empty text when null). When they are equal,
            // which includes every expense without a claim, it shows how many invoices carry this
            // expense's id.
            val subtitle =
                if (amount != cost) {
                    val costText = MoneyFormat.formatMoney(cost)
                    val amountText = MoneyFormat.formatMoney(amount)
                    val remark = claimItem?.differenceReason
                    "费用 " + costText + " · 本次报销 " + amountText + " · " + (remark ?: "")
                } else {
                    val invoiceCount = invoiceState.invoices.count { it.expenseId == expense.id }
                    "$invoiceCount 张发票 · 点击查看详情"
                }
            val icon = MoneyFormat.expenseTypeIcon(expense.category)
            composer.R(
                1688748373,
            )
            // Boolean or does not short-circuit, so both composer.f calls run every time.
            val remember = composer.f(onClick) or composer.f(expense)
            var composable = composer.H()
            if (remember || composable == s0.l_2.a) {
                composable =
                    ExpenseClickAction(
                        onClick,
                        expense,
                        0,
                    )
                composer.b0(
                    composable,
                )
            }
            // The cast holds because the value is either the ExpenseClickAction just built or one
            // stored earlier by b0.
            val onItemClick =
                composable as () -> Unit
            composer.p(
                false,
            )
            MoneyFormat.ExpenseRow(
                title,
                subtitle,
                amount,
                expense.merchant,
                icon,
                onItemClick,
                composer,
                0,
            )
            // Matches the R(811115358) call; the inner R(1688748373) was already matched by the
            // p(false) above.
            composer.p(false)
        } else {
            composer.M()
        }
    }
}
