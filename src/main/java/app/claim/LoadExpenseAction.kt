package app.claim

class LoadExpenseAction(
    private val repository: ExpenseRepository,
    private val expenseId: String,
) {
    /**
     * Result comes entirely from validateClaim; no duplicate or editability check here.
     */
    suspend fun execute(): SaveResult {
        return repository.validateClaim(expenseId)
    }
}
