/*
 * Evaluates expense claim data against administrator-defined business rules and validates those
 * rules. evaluateRules picks the enabled rules that match a scope and category. It turns any rule
 * failing validateRuleDefinition into a blocking issue, and otherwise tests the field value with
 * the rule's operator. detailGroups limits each scope to its allowed fields, and numericFields
 * decides which fields get numeric handling.
 */
package app.claim2

import app.claim.BusinessRuleEntity
import app.schema.ExpenseSchema
import java.math.BigDecimal

internal object ClaimRules {
    val numericFields = ExpenseSchema.numericFields
    val detailGroups = mapOf(
        "CLAIM" to setOf("totalCents", "expenseCount", "applicationId", "purpose", "payee"),
        "EXPENSE" to setOf("amountCents", "merchant", "note", "invoiceCount", "attachmentCount") +
            ExpenseTypes.expenseTypes.flatMap { it.fields }.map { it.key },
        "INVOICE" to setOf("amountCents", "number", "type", "buyer", "buyerTaxNo", "seller", "verificationCode", "sourceUri")
    )
    val fieldLabels = mapOf(
        "totalCents" to "报销总金额",
        "amountCents" to "金额",
        "expenseCount" to "费用笔数",
        "invoiceCount" to "发票张数",
        "attachmentCount" to "附件数量",
        "applicationId" to "事前申请",
        "purpose" to "业务事由",
        "note" to "备注",
        "merchant" to "商户",
        "payee" to "收款人",
        "number" to "发票号码",
        "type" to "发票类型",
        "buyer" to "购买方",
        "buyerTaxNo" to "购买方税号",
        "seller" to "销售方",
        "verificationCode" to "验真状态",
        "sourceUri" to "发票原件"
    )

    fun evaluateRules(
        rules: List<BusinessRuleEntity>,
        scope: String,
        values: Map<String, String>,
        objectLabel: String,
        category: String
    ): List<ValidationIssue> {
        // A null or blank category makes a rule apply to every category.
        return rules
            .filter { it.enabled && it.scope == scope && (it.category.isNullOrBlank() || it.category == category) }
            .mapNotNull { rule ->
                if (validateRuleDefinition(rule).isNotEmpty()) {
                    // A broken rule is never evaluated; it always yields a blocking issue.
                    return@mapNotNull ValidationIssue("rule.invalid.${rule.id}", "规则“${rule.name}”配置损坏，请管理员修复", true)
                }
                // A missing key reads as empty text, so it fails REQUIRED and both numeric
                // comparisons.
                val value = values[rule.field].orEmpty()
                // REQUIRED on a numeric field also needs a positive value: "0", "-5" and "abc"
                // fail, while "12" passes. GTE with target "500" passes "500" but fails "499" and
                // any non-numeric text. Unknown operators fail.
                val passed = when (rule.operator) {
                    "REQUIRED" -> value.isNotBlank() && (rule.field !in numericFields || (value.toBigDecimalOrNull()?.signum() ?: 0) > 0)
                    "EQUALS" -> value == rule.value
                    "GTE" -> value.toBigDecimalOrNull()?.let { it >= BigDecimal(rule.value) } ?: false
                    "LTE" -> value.toBigDecimalOrNull()?.let { it <= BigDecimal(rule.value) } ?: false
                    else -> false
                }
                // Passing rules yield no issue; a failure blocks only when the severity is BLOCK.
                if (!passed) {
                    ValidationIssue("rule.${rule.id}", "$objectLabel：${rule.name}", rule.severity == "BLOCK")
                } else {
                    null
                }
            }
    }

    /** Checks a rule definition; returns the problems found, keyed by field. */
    fun validateRuleDefinition(rule: BusinessRuleEntity): Map<String, ValidationIssue> {
        // Every check runs, so one rule can report several problems; a later put under the same
        // key replaces the earlier one.
        val errors = buildMap<String, ValidationIssue> {
            if (rule.name.isBlank() || rule.name.length > 100) {
                put("rule.name", ValidationIssue("rule.name", "规则名称需为 1–100 字", true))
            }
            // A scope absent from detailGroups allows no field, so its rules always fail here.
            if (rule.field !in detailGroups[rule.scope].orEmpty()) {
                put("rule.field", ValidationIssue("rule.field", "该层级不支持此校验字段", true))
            }
            if (rule.operator !in ExpenseSchema.operators) {
                put("rule.operator", ValidationIssue("rule.operator", "不支持的校验方式", true))
            }
            // GTE and LTE need a numeric field and a target between 0 and 10000000000 inclusive.
            if (rule.operator in setOf("GTE", "LTE")) {
                val value = rule.value.toBigDecimalOrNull()
                if (rule.field !in numericFields || value == null || value < BigDecimal.ZERO || value > BigDecimal("10000000000")) {
                    put("rule.value", ValidationIssue("rule.value", "数值校验需要有效、非负且合理的数值", true))
                }
            }
            if (rule.operator == "EQUALS" && rule.value.isBlank()) {
                put("rule.value", ValidationIssue("rule.value", "请提供目标值", true))
            }
            if (rule.severity !in ExpenseSchema.severities) {
                put("rule.severity", ValidationIssue("rule.severity", "不支持的提醒级别", true))
            }
            if (!rule.category.isNullOrBlank() && ExpenseTypes.findType(rule.category.orEmpty()) == null) {
                put("rule.category", ValidationIssue("rule.category", "费用类型不在内置目录内", true))
            }
            // For CLAIM rules this message replaces the catalogue message above under the same
            // key.
            if (rule.scope == "CLAIM" && !rule.category.isNullOrBlank()) {
                put("rule.category", ValidationIssue("rule.category", "单据级规则不能按单笔费用类型筛选", true))
            }
        }
        return errors
    }
}
