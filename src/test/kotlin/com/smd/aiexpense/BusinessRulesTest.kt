/*
 * Plain Robolectric tests of ClaimRules. evaluateRules turns each enabled rule whose scope and
 * category match, and which the value map fails, into an issue. validateRuleDefinition reports
 * what is wrong with a rule itself. rule() builds a BusinessRuleEntity with BLOCK severity and
 * EXPENSE scope unless told otherwise, and its id feeds the issue codes.
 */
package com.smd.aiexpense

import app.claim.BusinessRuleEntity
import app.claim2.ClaimRules
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BusinessRulesTest {
    private fun rule(field: String, operator: String, value: String = "", severity: String = "BLOCK", scope: String = "EXPENSE", category: String = "") =
        BusinessRuleEntity(name = "$field $operator", scope = scope, field = field, operator = operator, value = value, category = category, severity = severity)

    @Test
    fun failingRulesBecomeIssuesBlockingOnlyForBlockSeverity() {
        val limit = rule("amountCents", "LTE", "10000")
        val merchant = rule("merchant", "REQUIRED", severity = "WARN")
        // 10001 breaks LTE 10000, and the blank merchant breaks REQUIRED; the WARN rule's issue is
        // recorded but not blocking.
        val issues = ClaimRules.evaluateRules(listOf(limit, merchant), "EXPENSE", mapOf("amountCents" to "10001", "merchant" to ""), "费用", "餐饮")
        assertEquals(listOf("rule.${limit.id}" to true, "rule.${merchant.id}" to false), issues.map { it.code to it.blocking })
        // 10000 equals the limit, and LTE lets it pass.
        assertEquals(emptyList<Any>(), ClaimRules.evaluateRules(listOf(limit), "EXPENSE", mapOf("amountCents" to "10000"), "费用", "餐饮"))
    }

    @Test
    fun requiredOnANumericFieldNeedsAPositiveValue() {
        val count = rule("invoiceCount", "REQUIRED")
        // For a numeric field, "0" counts as missing and "1" as present.
        assertEquals(1, ClaimRules.evaluateRules(listOf(count), "EXPENSE", mapOf("invoiceCount" to "0"), "费用", "").size)
        assertEquals(0, ClaimRules.evaluateRules(listOf(count), "EXPENSE", mapOf("invoiceCount" to "1"), "费用", "").size)
    }

    @Test
    fun rulesApplyOnlyToTheirScopeCategoryAndWhenEnabled() {
        val meals = rule("amountCents", "GTE", "1", category = "餐饮")
        val values = mapOf("amountCents" to "0")
        // The same rule is skipped for another category, another scope and when disabled. Only the
        // matching case yields its issue, since 0 is below GTE 1.
        assertEquals(0, ClaimRules.evaluateRules(listOf(meals), "EXPENSE", values, "费用", "住宿").size)
        assertEquals(0, ClaimRules.evaluateRules(listOf(meals), "INVOICE", values, "发票", "餐饮").size)
        assertEquals(0, ClaimRules.evaluateRules(listOf(meals.copy(enabled = false)), "EXPENSE", values, "费用", "餐饮").size)
        assertEquals(1, ClaimRules.evaluateRules(listOf(meals), "EXPENSE", values, "费用", "餐饮").size)
    }

    @Test
    fun aBrokenDefinitionBlocksInsteadOfBeingEvaluated() {
        // A non-numeric value for LTE is a definition error with code rule.value. When evaluated,
        // it yields one blocking rule.invalid issue instead of a comparison.
        val broken = rule("merchant", "LTE", "abc")
        assertEquals(listOf("rule.value"), ClaimRules.validateRuleDefinition(broken).values.map { it.code })
        val issue = ClaimRules.evaluateRules(listOf(broken), "EXPENSE", mapOf("merchant" to "x"), "费用", "").single()
        assertEquals("rule.invalid.${broken.id}" to true, issue.code to issue.blocking)
        val claimWithCategory = rule("totalCents", "GTE", "1", scope = "CLAIM", category = "未知")
        assertEquals(listOf("单据级规则不能按单笔费用类型筛选"), ClaimRules.validateRuleDefinition(claimWithCategory).values.map { it.message })
    }
}
