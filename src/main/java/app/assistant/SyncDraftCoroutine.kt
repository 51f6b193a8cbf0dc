package app.assistant

import app.claim.Expense

/**
 * Only the expense's identifying fields and blob index reach saveAttachment, not the whole
 * expense.
 */
private suspend fun WorkspaceViewModel.syncDraft(expense: Expense) = repository.saveAttachment(
    userId = expense.userId,
    tenantId = expense.tenantId,
    claimId = expense.claimId,
    applicationId = expense.applicationId,
    expenseId = expense.expenseId,
    blobIndex = expense.blobIndex
)
