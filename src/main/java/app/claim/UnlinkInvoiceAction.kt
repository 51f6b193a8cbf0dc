/*
 * Detaches an invoice from its expense so it returns to the unused pool. Checks run in order
 * (repeated operation, missing invoice, stale version, already unlinked, locked expense), and the
 * first one that hits returns its result. On success the invoice's version is bumped and an audit
 * entry is written.
 */
package app.claim

class UnlinkInvoiceAction(private val repository: ExpenseRepository, private val userId: String, private val invoice: InvoiceEntity) {
    suspend fun execute(): CommandResult {
        val duplicate = repository.checkDuplicateOperation(userId, "invoice.unlink", invoice.id)
        if (duplicate != null) return duplicate
        val current = repository.invoices.findById(invoice.id) ?: return repository.failure("invoice.missing", "发票不存在")
        // The caller's copy must carry the stored version; a stored 3 against a held 2 is rejected
        // as a conflict.
        if (current.version != invoice.version) return repository.failure("version.conflict", "发票已变化，请重新打开")
        val expenseId = current.expenseId ?: return repository.failure("invoice.unlinked", "发票已经在未使用票池中")
        if (!repository.isEditable(expenseId)) return repository.failure("invoice.locked", "费用已提交，暂不能解除关联")
        val updated = current.copy(expenseId = null, version = current.version + 1)
        repository.invoices.update(updated)
        // Clear the invoice details on the expense only if they still point at this invoice
        repository.invoices.findExpenseById(expenseId)?.takeIf { it.invoiceNumber == current.number }?.let { expense -> repository.invoices.updateExpense(expense.copy(invoiceNumber = null, invoiceType = "UNSPECIFIED", version = expense.version + 1)) }
        repository.appendAuditLog(userId, "invoice", current.id, "invoice.unlink", "解除费用关联，发票原件和识别记录保留在票池")
        return SuccessResult(current.id, "已解除关联，发票可重新使用")
    }
}
