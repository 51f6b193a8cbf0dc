/*
 * Checks how a claim submission through ClaimActionHandler applies the ledger rules stored in the
 * repository's DAO. A blocking business rule refuses the submission and leaves the claim in DRAFT,
 * while a WARN rule is only reported. The stored minimum item count refuses a one-item claim. Each
 * test builds a one-expense draft with draftClaim, changes the stored rules, then invokes the
 * handler and inspects its result.
 */
package com.smd.aiexpense

import app.claim.BusinessRuleEntity
import app.claim.ClaimActionHandler
import app.claim.SuccessResult
import app.claim.ValidationErrors
import app.claim.claimCreateCoroutine
import app.claim.createExpenseWithInvoice
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The rules as the repository applies them when a claim is submitted.
@RunWith(RobolectricTestRunner::class)
class ClaimSubmissionRulesTest {
    /**
     * A getter, so each access reads the application of the test now running.
     */
    private val repository get() = (RuntimeEnvironment.getApplication() as ExpenseApplication).repository

    /**
     * Creates an expense dated a day back and a draft claim over it, returning the claim's id. The
     * SuccessResult casts fail the test if either step is refused.
     */
    private suspend fun draftClaim(amountCents: Long): String {
        val expenseId = (repository.createExpenseWithInvoice("op-e", "Taxi", "City Cab", amountCents, System.currentTimeMillis() - 86_400_000, null,
            "市内交通", null, "UNSPECIFIED", """{"consumeLocation":"Beijing"}""") as SuccessResult).id
        return (repository.claimCreateCoroutine("op-c", listOf(expenseId), "Trip", "Li Lei", null, "Visit") as SuccessResult).id
    }

    @Test
    fun aBlockingExpenseRuleStopsSubmissionAndAWarningDoesNot() = runBlocking {
        // The 3500-cent expense exceeds the LTE 3000 limit, so this rule fails. The WARN rule also
        // fails, because the merchant is not "Other".
        val limit = BusinessRuleEntity(name = "单笔不超过 30 元", scope = "EXPENSE", field = "amountCents", operator = "LTE", value = "3000")
        val note = BusinessRuleEntity(name = "请写商户", scope = "EXPENSE", field = "merchant", operator = "EQUALS", value = "Other", severity = "WARN")
        repository.dao.insert(limit)
        repository.dao.insert(note)
        val claimId = draftClaim(3500)
        // The cast makes an unexpected success fail the test.
        val refused = ClaimActionHandler("SUBMITTED", repository, "op-s", claimId, 1L, "", "")() as ValidationErrors
        // Each rule issue is coded "rule." plus the rule's id. The limit is blocking and the WARN
        // rule is not.
        assertEquals(setOf("rule.${limit.id}" to true, "rule.${note.id}" to false), refused.issues.filter { it.code.startsWith("rule.") }.map { it.code to it.blocking }.toSet())
        assertEquals("DRAFT", repository.dao.getClaim(claimId)!!.status)

        // With the limit gone only the warning remains, and the same draft now submits.
        repository.dao.delete(limit)
        val submitted = ClaimActionHandler("SUBMITTED", repository, "op-s2", claimId, 1L, "", "")()
        assertTrue(submitted.toString(), submitted is SuccessResult)
    }

    @Test
    fun submissionNeedsTheMinimumItemCountOfTheLedgerPolicy() = runBlocking {
        val claimId = draftClaim(3500)
        // If no rules row is stored yet, a complete one is saved instead. Either way
        // minimumClaimItems becomes 2.
        repository.dao.saveValidationRules(repository.dao.getValidationRules()?.copy(minimumClaimItems = 2)
            ?: app.claim.ValidationRulesEntity("active", 500000, 5000000, true, true, false, 2, false, 0))
        val refused = ClaimActionHandler("SUBMITTED", repository, "op-s", claimId, 1L, "", "")() as ValidationErrors
        // The one-item claim yields exactly this single issue.
        assertEquals(listOf("claim.minimum_items"), refused.issues.map { it.code })
    }
}
