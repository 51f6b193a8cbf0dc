/*
 * Returns the repository's validation issues for one expense id.
 */
package app.claim

class LoadExpenseAction(
    private val repository: ExpenseRepository,
    private val expenseId: String,
) {
    suspend fun execute(): List<app.claim2.ValidationIssue> {
        return repository.validateClaim(expenseId)
    }
}
