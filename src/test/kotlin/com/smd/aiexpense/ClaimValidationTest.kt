/*
 * Unit-checks the pure validators: ClaimValidator for single expenses and whole claims against
 * LedgerSettings, and ExpenseTypes for category-specific fields and for parsing amount text. The
 * issue codes are compared as ordered lists, so each assertion also pins down the order in which a
 * validator reports them.
 */
package com.smd.aiexpense

import app.claim.Expense
import app.claim.LedgerSettings
import app.claim2.ClaimValidator
import app.claim2.ExpenseTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClaimValidationTest {
    /**
     * As the assertions below use it, 500000 cents is the attachment threshold, 5000000 the
     * per-expense limit, and 2 the minimum number of claim items.
     */
    private val rules = LedgerSettings("active", 500000, 5000000, true, true, false, 2, false, 0)

    /**
     * The id is "e" plus the amount, so expenses of different amounts are distinct. The default
     * fields supply consumeLocation, which 市内交通 requires.
     */
    private fun expense(amount: Long, merchant: String = "Rail", attachment: String? = null, status: String = "AVAILABLE", fields: String = """{"consumeLocation":"上海"}""") =
        Expense("e$amount", "市内交通", merchant, amount, System.currentTimeMillis(), null, "", attachment, status = status, fieldsJson = fields)

    private fun codes(issues: List<app.claim2.ValidationIssue>) = issues.map { it.code }

    @Test
    fun expenseLimitAndAttachmentThresholdAreInclusive() {
        // Exactly 500000 already needs an attachment, so the threshold is inclusive.
        assertEquals(listOf("attachment.required"), codes(ClaimValidator.validateExpense(expense(500000), rules)))
        // Exactly 5000000 with an attachment passes, so the limit is inclusive.
        assertEquals(emptyList<String>(), codes(ClaimValidator.validateExpense(expense(5000000, attachment = "content://x"), rules)))
        // One cent over the limit is refused.
        assertEquals(listOf("amount.over_limit"), codes(ClaimValidator.validateExpense(expense(5000001, attachment = "content://x"), rules)))
        // A zero amount gives only amount.invalid.
        assertEquals(listOf("amount.invalid"), codes(ClaimValidator.validateExpense(expense(0), rules)))
    }

    @Test
    fun requiredFieldsAndFutureDateAreReported() {
        // A merchant of a single space counts as missing, and three days ahead counts as future.
        val future = expense(100, merchant = " ").copy(occurredAt = System.currentTimeMillis() + 3 * 86_400_000L)
        assertEquals(listOf("merchant.required", "date.future"), codes(ClaimValidator.validateExpense(future, rules)))
        // Turning on noteRequired and digitalInvoiceOnly makes the empty note and the absent
        // invoice count against the default expense.
        val strict = rules.copy(noteRequired = true, digitalInvoiceOnly = true)
        assertEquals(listOf("note.required", "invoice.type.digital_required"), codes(ClaimValidator.validateExpense(expense(100), strict)))
    }

    @Test
    fun claimNeedsMinimumAvailableItemsAndPositiveTotal() {
        // An empty claim reports both that it is empty and that its total is not positive.
        assertEquals(listOf("claim.empty", "claim.total.invalid"), codes(ClaimValidator.validateClaim(emptyList(), rules)))
        // One item is below the minimum of 2.
        assertEquals(listOf("claim.minimum_items"), codes(ClaimValidator.validateClaim(listOf(expense(100)), rules)))
        // Two items meet the minimum, but the CLAIMED one is reported as occupied.
        assertEquals(listOf("expense.occupied"), codes(ClaimValidator.validateClaim(listOf(expense(100), expense(200, status = "CLAIMED")), rules)))
    }

    @Test
    fun typeFieldsAreCheckedAgainstTheCatalogue() {
        // A 市内交通 expense without consumeLocation fails that field.
        assertEquals(listOf("field.consumeLocation"), codes(ExpenseTypes.validateExpenseFields(expense(100, fields = "{}"))))
        val hotel = expense(100).copy(category = "住宿", fieldsJson = """{"consumeLocation":"京","stayStartDate":"2024-05-02","stayEndDate":"2024-05-01","hotel":"H","containBreakfast":"maybe"}""")
        // "maybe" is not a valid containBreakfast value, and a stay ending before it starts fails
        // stay.order.
        assertEquals(listOf("field.containBreakfast", "stay.order"), codes(ExpenseTypes.validateExpenseFields(hotel)))
        val legacy = expense(100).copy(category = "餐饮", fieldsJson = """{"consumeLocation":"京","people":"3.5"}""")
        // A fractional headcount such as "3.5" is refused.
        assertEquals(listOf("field.headcount"), codes(ExpenseTypes.validateExpenseFields(legacy)))
        assertEquals(listOf("category.invalid"), codes(ExpenseTypes.validateExpenseFields(expense(100).copy(category = "未知"))))
    }

    @Test
    fun amountTextParsesToCentsWithAtMostTwoDecimals() {
        // Surrounding spaces are trimmed, and 12.5 yuan becomes 1250 cents.
        assertEquals(1250L, ExpenseTypes.parseAmountCents(" 12.5 "))
        // Three decimal places and a zero amount are refused with IllegalArgumentException. Text
        // that is not a number throws IllegalStateException instead.
        assertThrows(IllegalArgumentException::class.java) { ExpenseTypes.parseAmountCents("1.005") }
        assertThrows(IllegalArgumentException::class.java) { ExpenseTypes.parseAmountCents("0") }
        assertThrows(IllegalStateException::class.java) { ExpenseTypes.parseAmountCents("abc") }
    }
}
