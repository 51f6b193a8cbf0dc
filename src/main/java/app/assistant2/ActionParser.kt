/*
 * Turns a model's raw reply into a checked AssistantAction. parseAction strips a code fence and
 * parses the JSON object. It rejects unknown top-level fields, unknown kinds, and OPEN routes
 * outside PAGE_ROUTES, then calls normalizePayload. normalizePayload picks where the money fields
 * live for each kind and rewrites them in place through getSafeLong. For a REPLY it recurses once
 * into the embedded draft.
 */
package app.assistant2

import app.expense.DraftActionConverter
import app.expense.getSafeLong
import org.json.JSONArray
import org.json.JSONObject

internal object ActionParser {
    /**
     * Whitelist checked by parseAction; a kind outside it is rejected before the payload is
     * touched.
     */
    val ACTION_KINDS = setOf(
        "QUERY", "REVERSE_PAYMENT", "EXPORT_EXPENSES", "CREATE_EXPENSE_FROM_INVOICES",
        "LINK_INVOICES", "UNLINK_INVOICE", "DELETE_RULE", "UPDATE_EXPENSE",
        "UPDATE_CLAIM", "UPDATE_APPLICATION", "OPEN_DETAIL", "REMOVE_INVOICE",
        "TOGGLE_RULE", "CREATE_EXPENSE", "CREATE_APPLICATION", "CREATE_CLAIM",
        "SUBMIT_CLAIM", "APPROVE_CLAIM", "REJECT_CLAIM", "RETURN_CLAIM",
        "WITHDRAW_CLAIM", "PAY_CLAIM", "SUBMIT_APPLICATION", "APPROVE_APPLICATION",
        "REJECT_APPLICATION", "RETURN_APPLICATION", "OPEN", "ANALYZE", "PROPOSE_RULE",
        "REPLY"
    )

    /**
     * Consulted only for OPEN actions, whose payload route must be one of these names.
     */
    val PAGE_ROUTES = setOf(
        "invoice_pool", "scan_invoice", "home", "expenses", "claims",
        "applications", "approvals", "finance", "rules", "settings",
        "appearance", "cloud_settings", "ai_settings", "updates", "enterprise",
        "form_center", "flow_center",
        "new_expense", "new_application", "new_claim", "upload_invoice",
        "camera_invoice", "analysis"
    )

    /**
     * 规范化动作 payload 中的金额字段（含申请单 detailsJson 内的 amountCents），
     * 结果原地写回 payload。
     */
    fun normalizePayload(kind: String, payload: JSONObject) {
        if (kind == "REPLY") {
            // 对话回复内嵌的草案动作：仅当草案类型可识别时规范化其 payload
            val draft = payload.optJSONObject("draft") ?: return
            val draftKind = draft.optString("kind")
            // The draft is normalized under its own kind, so a CREATE_EXPENSE draft has its
            // amountCents rewritten like a top-level one.
            if (DraftActionConverter.toDraftType(draftKind) != null) {
                draft.optJSONObject("payload")?.let { normalizePayload(draftKind, it) }
            }
            return
        }
        // Update kinds keep their fields under changes, and CREATE_EXPENSE_FROM_INVOICES keeps
        // them under expense; if that nested object is missing, nothing is normalized.
        val source = when (kind) {
            "CREATE_EXPENSE_FROM_INVOICES" -> payload.optJSONObject("expense") ?: return
            "UPDATE_EXPENSE", "UPDATE_APPLICATION" -> payload.optJSONObject("changes") ?: return
            else -> payload
        }
        // Kinds without money keys return here, so the detailsJson pass below runs only for
        // CREATE_APPLICATION and UPDATE_APPLICATION.
        val moneyKeys = when (kind) {
            "CREATE_EXPENSE", "CREATE_EXPENSE_FROM_INVOICES" -> listOf("amountCents")
            "UPDATE_EXPENSE" -> listOf("amountCents")
            "CREATE_APPLICATION", "UPDATE_APPLICATION" -> listOf("totalCents")
            "QUERY" -> listOf("minCents", "maxCents")
            else -> return
        }
        for (key in moneyKeys) {
            // Absent keys are not added, so an update that leaves an amount alone keeps that field
            // out of changes.
            if (source.has(key)) {
                source.put(key, getSafeLong(key, source))
            }
        }
        if (kind.endsWith("_APPLICATION") && source.has("detailsJson")) {
            // detailsJson is a JSON array held as a string: it is parsed, each item's amountCents
            // is rewritten, and it is serialized back. A non-array string or a non-object item
            // throws, and the error leaves parseAction.
            val details = JSONArray(source.getString("detailsJson"))
            for (index in 0 until details.length()) {
                val item = details.getJSONObject(index)
                if (item.has("amountCents")) {
                    item.put("amountCents", getSafeLong("amountCents", item))
                }
            }
            source.put("detailsJson", details.toString())
        }
    }

    fun parseAction(raw: String): AssistantAction {
        // Removes an optional json or bare code fence, so a fenced block around {...} becomes just
        // {...}.
        val text = raw
            .trim()
            .removePrefix("```json")
            .removePrefix("```")
            .removeSuffix("```")
            .trim()
        val json = JSONObject(text)
        // Any extra top-level field fails the whole action instead of being ignored.
        val allowedFields = setOf("kind", "title", "payload", "explanation")
        for (key in json.keys()) {
            if (key !in allowedFields) {
                throw IllegalArgumentException("模型返回了未支持的动作字段")
            }
        }
        val kind = json.getString("kind")
        if (kind !in ACTION_KINDS) throw IllegalArgumentException("模型建议的操作尚不支持")
        // A missing payload becomes an empty object, so normalizePayload and later readers never
        // get null.
        val payload = json.optJSONObject("payload") ?: JSONObject()
        // An OPEN without a route reads as an empty string, which is not in PAGE_ROUTES and is
        // rejected.
        if (kind == "OPEN" && payload.optString("route") !in PAGE_ROUTES) {
            throw IllegalArgumentException("不存在此页面入口")
        }
        normalizePayload(kind, payload)
        // title is capped at 100 characters and explanation at 4000; missing ones become empty
        // strings.
        return AssistantAction(
            kind = kind,
            title = json.optString("title").take(100),
            payload = payload,
            explanation = json.optString("explanation").take(4000)
        )
    }
}
