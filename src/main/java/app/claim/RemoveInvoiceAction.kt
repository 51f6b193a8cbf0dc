package app.claim

class RemoveInvoiceAction(
    private val repository: ExpenseRepository,
    private val userId: String,
    private val invoiceId: String,
    private val expectedVersion: Long?,
) {
    suspend fun execute(): SaveResult {
        val dao = repository.dao
        
        // 1. Pre-check; an early result ends the action
        repository.checkDuplicateOperation(userId, "invoice.remove", invoiceId)?.let { return it }
        
        // 2. Fetch invoice
        val invoice = dao.getInvoice(invoiceId) ?: return repository.failure("invoice.missing", "发票不存在")
        
        // 3. Version Check
        if (expectedVersion != null && invoice.version != expectedVersion) {
            // A null expectedVersion skips this check.
            return repository.failure("version.conflict", "发票已变化，请重新打开")
        }
        
        // An unlinked invoice skips the editability check and the expense update, and is simply
        // deleted.
        val expenseId = invoice.expenseId
        if (expenseId != null) {
            // 4. Linked expense must still be editable
            if (!repository.isEditable(expenseId)) {
                return repository.failure("invoice.locked", "单据已提交，不能移除发票")
            }
        }
        
        // 5. Delete the invoice record
        dao.deleteInvoice(invoiceId)
        
        // 6. Update related expense page (clear invoiceNumber if it matches)
        if (expenseId != null) {
            // Runs after deletion; a missing expense leaves just the deletion and audit entry.
            val exp = dao.getExpense(expenseId)
            // The expense is cleared only while its invoiceNumber still equals the deleted
            // invoice's number.
            if (exp != null && exp.invoiceNumber == invoice.number) {
                dao.updateExpense(exp.copy(invoiceNumber = null, invoiceType = "UNSPECIFIED", version = exp.version + 1))
            }
        }
        
        // 7. Audit entry
        val msg = "移除费用中的发票记录；保留操作审计"
        repository.appendAuditLog(userId, "invoice", invoiceId, "invoice.remove", msg)
        return SuccessResult(invoiceId, "发票已移除")
    }
}
