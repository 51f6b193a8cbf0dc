/*
 * Creates one expense, with an optional invoice link, from form fields. A repeated operation
 * returns the earlier result. The expense is validated with the attachment threshold lifted. A
 * cleaned invoice number already on file by number, or by number and amount, rejects the request.
 * Only after all checks are the expense, the invoice link and the audit entry written.
 */
package app.claim

import app.claim2.ClaimValidator
import app.claim2.ExpenseTypes
import java.time.Instant
import java.time.ZoneId

suspend fun ExpenseRepository.createExpenseWithInvoice(ledgerId: String, title: String, merchant: String, amountCents: Long, expenseTime: Long, invoiceNumber: String?, category: String, remark: String?, invoiceType: String, governanceUsage: String): Any {
    val duplicate = checkDuplicateOperation(ledgerId, "expense.create", null)
    if (duplicate != null) return duplicate
    // A blank or whitespace-only number becomes null, which skips both the duplicate lookup and
    // the invoice link.
    val cleanInvoiceNumber = invoiceNumber?.trim()?.takeIf { it.isNotBlank() }
    val expense = Expense(
        id = newId(),
        note = title.trim(),
        merchant = merchant.trim(),
        amountCents = amountCents,
        occurredAt = expenseTime,
        invoiceNumber = cleanInvoiceNumber,
        category = category.trim(),
        attachmentUri = remark,
        invoiceType = invoiceType,
        fieldsJson = governanceUsage
    )
    // The amount review threshold is lifted for this validation
    val validation = ClaimValidator.validateExpense(expense, (dao.loadLedgerSettings() ?: LedgerSettings("active", 500000, 5000000, true, true, false, 1, false, System.currentTimeMillis())).copy(attachmentThresholdCents = Long.MAX_VALUE)) +
        ExpenseTypes.validateExpenseFields(expense)
    if (validation.any { it.blocking }) return ValidationErrors(validation)
    if (cleanInvoiceNumber != null && (
        dao.invoicesByNumber(cleanInvoiceNumber, "").isNotEmpty() ||
            dao.findInvoiceByNumberAndAmount(cleanInvoiceNumber, amountCents) != null
        )
    ) return failure("invoice.duplicate", "该发票号码已存在，请在原费用中查看")
    dao.saveExpense(expense)
    cleanInvoiceNumber?.let {
        // The date is taken in the device's default zone, so an epoch instant near midnight can
        // fall on either calendar day.
        val date = Instant.ofEpochMilli(expenseTime).atZone(ZoneId.systemDefault()).toLocalDate().toString()
        dao.insertInvoice(ExpenseInvoiceLink(expenseId = expense.id, number = it, type = invoiceType, amountCents = amountCents, date = date, seller = merchant, sourceUri = remark.orEmpty()))
    }
    appendAuditLog(ledgerId, "expense", expense.id, "expense.create", "创建" + expense.note + "费用")
    return SuccessResult(expense.id, "费用已保存，可继续添加发票和附件")
}
