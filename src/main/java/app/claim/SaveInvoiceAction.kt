/*
 * Validates and stores one invoice, either new or an edit of an existing row. Checks run in order:
 * repeated operation, owning expense present and editable, version match, normalized field
 * validation, then duplicate number and duplicate file. Only after all pass is the row written,
 * with its version bumped on update, and an audit entry appended.
 */
package app.claim

class SaveInvoiceAction(private val repository: WorkflowRepository, private val scopeId: String, private val candidate: InvoiceEntity) {
    suspend fun save(): OperationResult<String> {
        val invoiceId = candidate.id
        val expenseId = candidate.expenseId
        val dao = repository.dao
        repository.checkDuplicateOperation(scopeId, "invoice.save", invoiceId)?.let { return it }
        // An invoice with no expense skips the existence and lock checks.
        if (expenseId != null) {
            dao.findExpense(expenseId) ?: return WorkflowRepository.failure("expense.missing", "请先保存费用")
            if (!repository.isEditable(expenseId)) return WorkflowRepository.failure("invoice.locked", "单据已提交，不能更改发票")
        }
        val current = dao.findInvoice(invoiceId)
        // Rejects stale edits and also any attempt to move an existing invoice to another expense.
        if (current != null && (current.version != candidate.version || current.expenseId != expenseId)) return WorkflowRepository.failure("version.conflict", "发票已更新，请重新打开")
        // Normalizing before validation and duplicate checks makes " ab12 " and "AB12" the same
        // number.
        val stored = candidate.copy(
            number = candidate.number.trim().uppercase(),
            invoiceCode = candidate.invoiceCode.trim(),
            buyer = candidate.buyer.trim(),
            seller = candidate.seller.trim()
        )
        val errors = repository.validateInvoice(stored)
        if (errors.isNotEmpty()) return ValidationErrors(errors)
        // Any other row with the same number blocks the save, regardless of amount.
        if (stored.number.isNotBlank() && dao.findDuplicates(stored.number, stored.id).isNotEmpty()) return WorkflowRepository.failure("invoice.duplicate", "该票号已存在，不能重复录入，即使金额不同也不允许")
        // A matching file hash blocks only when the number is also the same.
        if (stored.fileHash.isNotBlank() && dao.findDuplicatesByFileHash(stored.fileHash, stored.id).any { it.number == stored.number }) return WorkflowRepository.failure("invoice.file.duplicate", "这张发票已经添加")
        // Update bumps the version: stored version 3 becomes 4, so the next edit must send 4.
        if (current == null) dao.insert(stored) else dao.update(stored.copy(version = current.version + 1))
        repository.appendAuditLog(scopeId, "invoice", stored.id, "invoice.save", "保存发票；来源：${stored.source}；验真：${stored.verificationCode}")
        return SuccessResult(stored.id, "发票已保存")
    }
}
