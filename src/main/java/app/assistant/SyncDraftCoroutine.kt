package app.assistant

import app.claim.Expense

/**
 * Only the expense's id and its attachment address reach the attachment save, not the whole
 * expense; an expense without an attachment saves nothing.
 */
private suspend fun WorkspaceViewModel.syncDraft(expense: Expense) =
    expense.attachmentUri?.let { AddAttachmentJob(this, expense.id, android.net.Uri.parse(it), null)() }
