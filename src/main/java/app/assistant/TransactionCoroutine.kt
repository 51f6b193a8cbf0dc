/*
 * Creates an expense with invoice under a freshly generated id, copying every other field from the
 * given expense.
 */
package app.assistant

import app.claim.Expense
import app.claim.createExpenseWithInvoice

internal suspend fun WorkspaceViewModel.transaction(expense: Expense) =
    repository.createExpenseWithInvoice(repository.newId(), expense.note, expense.merchant, expense.amountCents, expense.occurredAt,
        expense.invoiceNumber, expense.category, expense.attachmentUri, expense.invoiceType, expense.fieldsJson)
