package app.assistant

import app.claim.Expense

/**
 * Saves the whole expense in one repository call and returns its result.
 */
internal suspend fun WorkspaceViewModel.transaction(expense: Expense) = repository.saveExpense(expense)
