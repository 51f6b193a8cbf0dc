/*
 * Turns selected invoices into one new expense and links each invoice to it. A repeated operation
 * returns the earlier result; a null fetch means the selection changed. The draft is reset and
 * checked against stored or default ledger settings, with the attachment threshold lifted and
 * digital-only turned off. Only then is the expense saved, each invoice updated and an audit entry
 * written.
 */
package app.claim

import app.claim2.ClaimValidator
import app.claim2.ExpenseTypes

suspend fun ExpenseRepository.attachInvoicesToExpense(ledgerId: String, invoiceIds: List<InvoiceEntity>, expenseDraft: Expense): Any {
    val duplicate = checkDuplicateOperation(ledgerId, "invoice.expense.create", null)
    if (duplicate != null) return duplicate
    val invoices = fetchExpensesByIds(invoiceIds)
        ?: return failure("invoice.selection", "发票已变化或已关联费用，请重新选择未使用的发票")
    // Math.addExact throws ArithmeticException on overflow instead of wrapping; 1200 + 3400 gives
    // 4600 cents, used only in the audit text.
    val invoiceTotal = invoices.fold(0L) { total, invoice -> Math.addExact(total, invoice.amountCents) }
    if (expenseDraft.amountCents <= 0) return failure("expense.amount", "费用金额必须大于 0")
    // The draft's own invoice number, attachment, status, type and version are discarded here.
    val expense = expenseDraft.copy(id = newId(), invoiceNumber = null, attachmentUri = null, status = "AVAILABLE", invoiceType = "UNSPECIFIED", version = 1)
    // Validated with the first non-blank invoice remark and relaxed ledger settings
    val validation = ClaimValidator.validateExpense(
        expense.copy(attachmentUri = invoices.firstOrNull { it.sourceUri.isNotBlank() }?.sourceUri),
        (dao.loadLedgerSettings() ?: LedgerSettings("active", 500000, 5000000, true, true, false, 1, false, System.currentTimeMillis()))
            .copy(attachmentThresholdCents = Long.MAX_VALUE, digitalInvoiceOnly = false)
    ) + ExpenseTypes.validateExpenseFields(expense)
    // Any blocking result stops before the first write.
    if (validation.any { it.blocking }) return ValidationErrors(validation)
    dao.saveExpense(expense)
    // Each linked invoice's version rises by one, for example 3 to 4.
    invoices.forEach { invoice -> dao.updateInvoice(invoice.copy(expenseId = expense.id, version = invoice.version + 1)) }
    appendAuditLog(ledgerId, "expense", expense.id, "invoice.expense.create", "由 " + invoices.size + " 张发票生成" + expense.note + "费用；票面合计 " + invoiceTotal + " 分，实际费用 " + expense.amountCents + " 分；保留原始票据")
    return SuccessResult(expense.id, "费用已生成，发票已关联")
}
