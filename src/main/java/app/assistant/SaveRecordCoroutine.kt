/*
 * Saves an expense: with no existing record it creates one from the given fields; otherwise it
 * runs an update inside a Room transaction under a fresh operation id.
 */
package app.assistant

import androidx.room.withTransaction

import app.claim.Expense
import app.claim.ExpenseRepository
import app.claim.SaveResult
import app.claim.updateExpense

internal suspend fun WorkspaceViewModel.saveRecord(
    existing: Expense?,
    empty: Expense,
    owner: String,
    currency: String,
    tags: String,
    notes: String,
    reason: String,
    status: String,
    cents: Long,
    allowedExceptions: Long
): SaveResult {
    if (existing == null) {
        // The create path passes an empty note and casts the repository's result to SaveResult.
        return repository.createExpense(
            owner,
            currency,
            cents,
            note = "",
            tags,
            notes,
            reason,
            status,
            allowedExceptions
        ) as SaveResult
    }

    val operationId = ExpenseRepository.newId()

    // withTransaction makes the update's database writes commit or roll back together.
    return repository.database.withTransaction {
        repository.updateExpense(operationId, empty)
    }
}
