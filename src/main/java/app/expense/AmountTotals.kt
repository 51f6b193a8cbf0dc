/*
 * Totals expense amounts in cents, counting each expense id once and throwing ArithmeticException
 * on Long overflow.
 */
package app.expense

import app.claim.ClaimItem
import app.claim.Expense

object AmountTotals {
    fun sumUniqueAmounts(expenses: List<Expense>, items: List<ClaimItem>, claimId: String?): Long {
        // With a null claimId no item matches, so every expense keeps its own amountCents; with
        // duplicate expenseIds, the last item wins.
        val itemsByExpense = items.filter { claimId != null && it.claimId == claimId }.associateBy { it.expenseId }
        return expenses
            .distinctBy { it.id }
            .fold(0L) { total, expense -> Math.addExact(total, itemsByExpense[expense.id]?.requestedAmountCents ?: expense.amountCents) }
    }
}
