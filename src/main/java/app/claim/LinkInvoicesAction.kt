/*
 * Links a chosen set of invoices to one expense. It runs a duplicate-operation pre-check, confirms
 * the expense exists and is editable, then re-fetches the selection. It rewrites each invoice with
 * the expense id and a bumped version, and writes one audit entry.
 */
package app.claim

class LinkInvoicesAction(
    private val repository: ExpenseRepository,
    private val userId: String,
    private val expenseId: String,
    private val invoiceIds: ArrayList<InvoiceEntity>,
) {
    suspend fun execute(): SaveResult {
        val dao = repository.dao
        
        // 1. Pre-check; an early result ends the action
        repository.checkDuplicateOperation(userId, "invoice.link", expenseId)?.let { return it }
        
        // 2. Expense must exist and still be editable
        val exp = dao.getExpense(expenseId)
        if (exp == null || !repository.isEditable(expenseId)) {
            return repository.failure("expense.locked", "费用不存在或已提交，请刷新后重试")
        }
        
        // 3. Select invoices
        val toLink = repository.fetchExpensesByIds(invoiceIds)
        // A null fetch result ends the action before any invoice is written.
        val invoices = toLink ?: return repository.failure("invoice.selection", "发票已变化或已关联费用，请重新选择")
        
        for (inv in invoices) {
            // For example, version 3 becomes 4.
            val invoiceLinkedInExpense = inv.copy(expenseId = expenseId, version = inv.version + 1)
            dao.updateInvoiceLink(invoiceLinkedInExpense)
        }
        
        val msg = "从票池关联 ${invoices.size} 张发票"
        repository.appendAuditLog(userId, "expense", expenseId, "invoice.link", msg)
        return SuccessResult(expenseId, "发票已关联到费用")
    }
}
