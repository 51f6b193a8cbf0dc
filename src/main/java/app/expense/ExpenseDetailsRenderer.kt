/*
 * Renders an expense JSON object as labelled detail rows, taking optional sections in a fixed
 * order: a nested expense, top-level fields, free-form fields, budget splits, trips and proposed
 * changes. The function calls itself on the nested "expense" and "changes" objects, so their
 * contents go through the same section checks. Absent keys, blank strings and JSON that fails to
 * parse skip their section instead of failing.
 */
package app.expense

import app.claim2.ExpenseTypes.expenseTypes as EXPENSE_TYPES
import app.claim2.ExpenseType
import app.expense.ui.DetailRow
import app.expense.ui.formatDate
import app.expense.ui.formatMoney
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.json.JSONArray
import org.json.JSONObject

@Composable
fun renderExpense(obj: JSONObject) {
    // The nested object gets three rows of its own and is then passed back into renderExpense, so
    // any sections it carries appear before the outer object's sections.
    obj.optJSONObject("expense")?.let { e ->
        DetailRow("费用类型", e.optString("category"))
        DetailRow("商户", e.optString("merchant"))
        DetailRow(
            "金额",
            formatMoney(e.optLong("amountCents")),
        )
        renderExpense(e)
    }
    // mapOf keeps insertion order, so these rows always appear in this order. Absent keys are left
    // out, but a key that is present with an empty value still gets a row.
    val top = mapOf(
        "reason" to "申请事由",
        "department" to "所属部门",
        "note" to "用途备注",
        "occurredAt" to "发生日期",
    )
    for ((key, label) in top) {
        if (!obj.has(key)) {
            continue
        }
        val value = if (key == "occurredAt") {
            // getLong throws when the stored value cannot be converted to a number, and
            // runCatching turns that into the fallback text so composition still succeeds.
            runCatching { formatDate(obj.getLong(key)) }.getOrDefault("日期格式无效")
        } else {
            obj.optString(key)
        }
        DetailRow(label, value)
    }
    if (obj.has("totalCents")) {
        DetailRow("申请预算", formatMoney(obj.optLong("totalCents")))
    }
    obj.optString("fieldsJson")
        .takeIf { !it.isBlank() }
        ?.let { runCatching { JSONObject(it) }.getOrNull() }
        ?.let { fields ->
            fields.keys().forEach { key ->
                val label = EXPENSE_TYPES
                    .flatMap(ExpenseType::fields)
                    .firstOrNull { it.key == key }
                    ?.label
                    ?: key
                DetailRow(label, fields.optString(key))
            }
        }
    // 预算拆分（可多笔"报销类型 + 金额 + 用途"）
    obj.optString("detailsJson")
        .takeIf { !it.isBlank() }
        ?.let { runCatching { JSONArray(it) }.getOrNull() }
        ?.let { details ->
            for (i in 0 until details.length()) {
                // Entries that are not objects are skipped, but numbering follows the raw array
                // index. For [obj, 5, obj], the rows read 预算 1 and 预算 3.
                val d = details.optJSONObject(i) ?: continue
                DetailRow("预算 ${i + 1} · ${d.optString("category")}", formatMoney(d.optLong("amountCents")))
                Text(d.optString("note"))
            }
        }
    // 出行日志（行程列表）
    obj.optString("tripsJson")
        .takeIf { !it.isBlank() }
        ?.let { runCatching { JSONArray(it) }.getOrNull() }
        ?.let { trips ->
            for (i in 0 until trips.length()) {
                val t = trips.optJSONObject(i) ?: continue
                DetailRow("行程 ${i + 1}", "${t.optString("departure")} → ${t.optString("arrival")}")
                DetailRow("时间", "${t.optString("startTime")} 至 ${t.optString("endTime")}")
            }
        }
    obj.optJSONObject("changes")?.let { d ->
        // 只列出拟变更的内容，其余字段保留原值
        Text("拟变更以下内容，其余字段保留")
        renderExpense(d)
        mapOf(
            "title" to "标题",
            "merchant" to "商户",
            "category" to "费用类型",
            "purpose" to "事由",
            "payee" to "收款人",
        ).forEach { (key, label) ->
            if (d.has(key)) {
                DetailRow(label, d.optString(key))
            }
        }
        if (d.has("amountCents")) {
            DetailRow("金额", formatMoney(d.optLong("amountCents")))
        }
    }
}
