/*
 * Builds the built-in expense-type catalogue from ExpenseSchema when the object first loads. It
 * also parses amount text into cents and validates an expense's currency, category and per-field
 * JSON values against that catalogue. findType searches current types before legacy ones. Legacy
 * types carry no fields, so only the currency, JSON-format and stay-date checks apply to them.
 */
package app.claim2

import app.claim.Expense
import app.schema.ExpenseSchema
import org.json.JSONObject
import java.time.LocalDate

object ExpenseTypes {

    /**
     * Each schema field gets the hint "年-月-日" only when its type is Date, and a referenceCode of
     * the form "CONTRACT_v" + version + "." + key.
     */
    val expenseTypes: List<ExpenseType> = ExpenseSchema.categories.map { item ->

        ExpenseType(item.name, item.description, "费用字段契约 v" + ExpenseSchema.configVersion, item.fields.map { f -> ExpenseField(f.key, f.label, f.required, f.options, if (f.typeName == "Date") "年-月-日" else "", "CONTRACT_v"+ExpenseSchema.configVersion+"."+f.key) })
    }

    val legacyTypes: List<ExpenseType> = ExpenseSchema.legacyCategoryNames.map { name ->
        ExpenseType(name, "历史费用类型，仅用于保留旧数据", "历史兼容", listOf())

    }

    fun findType(name: String): ExpenseType? = (expenseTypes + legacyTypes).find { it.name == name }

    /**
     * For example, " 12.5 " gives 1250. "abc" throws IllegalStateException, while "0.001" and "-1"
     * throw IllegalArgumentException. A value too large for Long is rethrown as
     * IllegalStateException.
     */
    fun parseAmountCents(text: String): Long {
        val amount = text.trim().toBigDecimalOrNull()
        checkNotNull(amount) { "请输入正确金额" }
        require(amount.scale() <= 2 && amount.signum() > 0) { "金额必须大于 0，最多两位小数" }
        val cents = runCatching { amount.movePointRight(2).longValueExact() }.getOrElse { throw IllegalStateException("金额超出允许范围") }
        return cents
    }

    fun validateExpenseFields(expense: Expense): List<ValidationIssue> = buildList {

        if (expense.currency != "CNY") {

            add(ValidationIssue("currency.unsupported", "当前报销结算仅支持人民币", true))

        }
        val type = findType(expense.category)
        if (type == null) {
            add(ValidationIssue("category.invalid", "请选择内置费用类型", true))
        }

        // Any exception from normalizeFields is reported as fields.invalid.
        val data: JSONObject? = runCatching { ExpenseSchema.normalizeFields(expense.fieldsJson) }.getOrNull()
        if (data == null) {
            add(ValidationIssue("fields.invalid", "费用信息格式不正确", true))
        } else {
            // With an unknown category, type is null, so no per-field checks run.
            type?.fields?.forEach { field ->
                val value = if (data.isNull(field.key)) "" else data.optString(field.key).trim()
                if (field.required && value.isBlank()) {
                    add(ValidationIssue("field.${field.key}", "请填写" + field.label, true))
                    // A missing required value skips that field's remaining checks.
                    return@forEach
                }
                if (value.isNotBlank() && field.options.isNotEmpty() && value !in field.options) {
                    add(ValidationIssue("field.${field.key}", "请选择有效的" + field.label, true))
                }
                // Keys ending in "Date" must parse as ISO dates such as 2024-03-05.
                if (field.key.endsWith("Date") && value.isNotBlank() && runCatching { LocalDate.parse(value) }.isFailure) {
                    add(ValidationIssue("field.${field.key}", "${field.label}请使用 年-月-日", true))
                }

                if (field.key == "headcount" && value.isNotBlank() && value.toIntOrNull() == null) {
                    add(ValidationIssue("field.${field.key}", "${field.label}必须为整数", true))

                }
                // Text that is not a number counts as 0, so it is reported as not greater than 0.
                if (field.key in ExpenseSchema.numericFields && value.isNotBlank() && (value.toBigDecimalOrNull()?.signum()
                        ?: 0) <= 0) {
                    add(ValidationIssue("field.${field.key}", "${field.label}必须大于 0", true))
                }
            }
            val stayStart = data.optString("stayStartDate")
            val stayEnd = data.optString("stayEndDate")

            // The dates are compared as strings, which orders ISO dates correctly. Equal dates are
            // reported. This check runs even when the category is unknown.
            if (stayStart.isNotBlank() && stayEnd.isNotBlank() && stayEnd <= stayStart) {

                add(ValidationIssue("stay.order", "离店日期必须晚于入住日期", true))

            }
        }
    }
}
