/*
 * Filters JSON rows by a set of criteria. A criterion is skipped when it is blank or null, and the
 * first one that fails returns false. Amount bounds apply to every kind except rule, date bounds
 * are inclusive, and a row without a parsable date fails any date bound.
 */
package app.assistant2

import java.time.LocalDate
import org.json.JSONObject

internal class ExpenseRowFilter(
    val kind: String,
    val minCents: Long,
    val maxCents: Long,
    val status: String,
    val category: String,
    val fromDate: LocalDate?,
    val toDate: LocalDate?,
    val keyword: String
) : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        val json = value as JSONObject
        val txDate = json.optString("date")
            .takeUnless { it.isBlank() }
            ?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        if (kind != "rule") {
            val cents = json.getLong("amountCents")
            if (cents < minCents || cents > maxCents) return false
        }
        if (status.isNotBlank() && json.optString("status") != status) return false
        if (category.isNotBlank() && json.optString("category") != category) return false
        if (fromDate != null && (txDate == null || txDate < fromDate)) return false
        if (toDate != null && (txDate == null || txDate > toDate)) return false
        // The keyword is compared as given against lowercased fields, so uppercase letters in it
        // never match.
        if (keyword.isNotBlank()) {
            val matchedJson = listOf("id", "number", "title", "merchant", "seller", "name").any { key ->
                json.optString(key).lowercase().contains(keyword)
            }
            if (!matchedJson) return false
        }
        return true
    }
}
