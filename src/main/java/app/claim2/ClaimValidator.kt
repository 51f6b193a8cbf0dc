/*
 * Checks a claim's selected expenses, and each single expense, against the ledger settings, and
 * returns a list of ValidationIssue values instead of throwing. validateClaim judges the selection
 * as a whole: item count, whether every expense is available, and the total. validateExpense
 * judges one expense: its amount, required text, invoice type, date and attachment. Every check
 * runs on its own, so one call can report several issues, and neither method changes its inputs.
 */
package app.claim2

import app.claim.Expense
import app.claim.LedgerSettings
import java.time.Instant
import java.time.ZoneId

object ClaimValidator {

    /**
     * The empty case and the minimum-items case exclude each other, so an empty list reports only
     * claim.empty. With minimumClaimItems 2 and one expense, the result is claim.minimum_items.
     */
    fun validateClaim(expenses: List<Expense>, rules: LedgerSettings): List<ValidationIssue> = buildList {
        if (expenses.isEmpty()) {
            add(ValidationIssue("claim.empty", "至少选择一笔可报销费用", true))
        } else if (expenses.size < rules.minimumClaimItems) {
            add(ValidationIssue("claim.minimum_items", "报销单至少需要 " + rules.minimumClaimItems + " 笔费用", true))
        }

        // One issue is added however many expenses are not exactly "AVAILABLE".
        if (expenses.any { it.status != "AVAILABLE" }) {
            add(ValidationIssue("expense.occupied", "所选费用已被其他报销单占用", true))
        }

        // An empty list sums to 0, so an empty claim reports claim.total.invalid as well as
        // claim.empty.
        val total = expenses.fold(0L) { acc, r -> acc + r.amountCents }
        if (total <= 0) {
            add(ValidationIssue("claim.total.invalid", "报销总额必须大于 0", true))
        }
    }

    fun validateExpense(expense: Expense, rules: LedgerSettings): List<ValidationIssue> {
        // The clock is read once, so the future-date check compares against a single instant.
        val now = System.currentTimeMillis()
        return buildList {
            if (expense.amountCents <= 0) {
                add(ValidationIssue("amount.invalid", "费用金额必须大于 0", true))
            }
            // The limit is inclusive: an amount equal to singleExpenseLimitCents passes.
            if (expense.amountCents > rules.singleExpenseLimitCents) {
                add(ValidationIssue("amount.over_limit", "单笔费用超过当前规则上限", true))
            }
            if (rules.merchantRequired && expense.merchant.isBlank()) {
                add(ValidationIssue("merchant.required", "请填写商户或收款方", true))
            }
            if (expense.category.isBlank()) {
                add(ValidationIssue("category.required", "请选择费用类型", true))
            }
            if (rules.noteRequired && expense.note.isBlank()) {
                add(ValidationIssue("note.required", "请填写备注", true))
            }
            if (rules.digitalInvoiceOnly && expense.invoiceType != "DIGITAL") {
                add(ValidationIssue("invoice.type.digital_required", "当前规则仅允许数电发票，请选择数电发票并核对票据", true))
            }
            // Both instants become calendar dates in the device's default zone. An expense later
            // today therefore passes, and only dates from tomorrow on are rejected.
            val expenseDate = Instant.ofEpochMilli(expense.occurredAt).atZone(ZoneId.systemDefault()).toLocalDate()
            val today = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate()
            if (expenseDate.isAfter(today)) {
                add(ValidationIssue("date.future", "费用日期不能晚于当前日期", true))
            }
            // The threshold is inclusive. A null or blank attachmentUri both count as missing.
            if (expense.amountCents >= rules.attachmentThresholdCents) {
                if (expense.attachmentUri.isNullOrBlank()) {
                    add(ValidationIssue("attachment.required", "单笔达到附件阈值时需附票据或附件", true))
                }
            }
        }
    }
}
