/*
 * Builds chat-completion requests for the expense assistant, sends them over HTTP, cleans model
 * replies for display, and runs paged, filtered queries over the records held in AppUiState.
 * requestChatReply wraps the prompt and an optional image via buildChatPayload, posts it, and
 * passes the first choice's content through cleanReply, which relies on stripCodeFence and
 * extractReplyText. queryRecords returns one page of rows. buildQueryResult stores that page with
 * its filters, so that nextPageFilters can request the following page, getRecordAtPosition can
 * resolve a list position to a current row, and describeQuery can summarise the page. parseReceipt
 * turns a JSON-mode reply into a ReceiptResult.
 */
package app.assistant2

import android.util.Base64
import app.ai.AiConfig
import app.assistant.AppUiState
import app.claim.InvoiceType
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate

/**
 * Assembles the request body in a fixed order: a system message chosen by jsonMode, then recent
 * history, then the current user content. jsonMode also lowers temperature to 0.1 and sets
 * response_format to json_object; otherwise temperature is 0.3. content is typed Any because it is
 * either a plain string or a JSONArray of text and image parts.
 */
fun buildChatPayload(
    config: AiConfig,
    content: Any,
    jsonMode: Boolean,
    history: List<AiChatTurn>
): JSONObject = JSONObject()
    .put("model", config.model)
    .put("temperature", if (jsonMode) .1 else .3)
    .put(
        "messages",
        JSONArray()
            .put(
                JSONObject()
                    .put("role", "system")
                    .put(
                        "content",
                        if (jsonMode) {
                            "你是AI报销的受控结构化助手。只输出合法 JSON。不得编造单据或金额；信息不足要写入 missing_fields。所有新增、提交、审批、驳回、删除动作 requires_confirmation 必须为 true，且不得自行生成业务主键。"
                        } else {
                            "你是AI报销的智能助手。请使用简洁、自然的中文直接回答用户，不要输出 JSON、参数、密文、调试信息或接口结构。只能依据消息中提供的本地业务摘要，不得编造单据、金额或政策。建议新增、提交、审批、驳回、删除等业务动作时，明确说明需要用户在 App 内确认，不得声称已经执行。"
                        }
                    )
            )
            .apply {
                // Only the last 12 turns are taken, and the role filter runs after that cut, so
                // fewer may be sent; for example, 12 turns that include 2 system entries yield at
                // most 10 messages.
                history.takeLast(12).filter { it.role in setOf("user", "assistant") }
                    .forEach {
                        // Blank turns are dropped, and each kept turn is capped at 4,000
                        // characters.
                        if (it.content.isNotBlank())
                            put(
                                JSONObject()
                                    .put("role", it.role)
                                    .put("content", it.content.take(4_000))
                            )
                    }
            }
            .put(JSONObject().put("role", "user").put("content", content))
    )
    .apply { if (jsonMode) put("response_format", JSONObject().put("type", "json_object")) }

/**
 * Sends one blocking POST and returns the cleaned reply together with the raw content; with 20 s
 * connect and 45 s read timeouts it must run off the main thread. The key array is zeroed in
 * finally whether the call succeeds or throws, so the same array cannot be reused for a second
 * request.
 */
fun requestChatReply(config: AiConfig, key: CharArray, prompt: String, imageBytes: ByteArray? = null, mimeType: String = "image/jpeg", jsonMode: Boolean = false, history: List<AiChatTurn> = emptyList()): AiResponse {
    // Trailing slashes are trimmed so that a baseUrl ending in a slash does not produce a double
    // slash.
    val url = URL(config.baseUrl.trimEnd('/') + "/chat/completions")
    val connection = (url.openConnection() as HttpURLConnection).apply {
        requestMethod = "POST"
        connectTimeout = 20_000
        readTimeout = 45_000
        doOutput = true
        // Redirects are not followed, so a 3xx response falls into the non-2xx error path below.
        instanceFollowRedirects = false
        setRequestProperty("Content-Type", "application/json")
        setRequestProperty("Authorization", "Bearer ${String(key)}")
    }
    try {
        // With an image, the content becomes a two-part array: the prompt text, then a data URL
        // carrying the bytes as unwrapped Base64 under the given MIME type.
        val messageContent: Any = if (imageBytes == null) prompt else {
            JSONArray()
                .put(JSONObject().put("type", "text").put("text", prompt))
                .put(JSONObject().put("type", "image_url").put("image_url", JSONObject().put("url", "data:$mimeType;base64,${Base64.encodeToString(imageBytes, Base64.NO_WRAP)}")))
        }
        val payload = buildChatPayload(config, messageContent, jsonMode, history).toString()
        connection.outputStream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
        val code = connection.responseCode
        // On failure the body is read from errorStream, which may be null; orEmpty turns that case
        // into an empty string.
        val body = (if (code in 200..299) connection.inputStream else connection.errorStream)?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
        if (code !in 200..299) throw IOException("DeepSeek 请求失败（HTTP $code）")
        // Only the first choice's message content is used; if a field is missing, a JSONException
        // is thrown rather than an IOException.
        val raw = JSONObject(body).getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content")
        // If cleaning leaves only blank text, an IOException is thrown instead of returning an
        // empty reply.
        return AiResponse(cleanReply(raw).ifBlank { throw IOException("模型没有返回可展示的回答") }, raw)
    } finally {
        // Wipe the API key from memory once the request is done
        key.fill('\u0000')
        connection.disconnect()
    }
}

/**
 * Validates the filter object, then scans every record of objectType. It counts all matches and
 * sums their amountCents, while copying at most limit rows from offset onward into the page. An
 * unknown key, a status that does not fit the type, a category on a non-expense type, inverted
 * dates or amounts, or a bad page range raises IllegalArgumentException; an unparseable date
 * throws from LocalDate.parse.
 */
fun queryRecords(state: AppUiState, query: JSONObject): JSONObject {
    val allowed = setOf("objectType", "query", "status", "fromDate", "toDate", "minCents", "maxCents", "category", "offset", "limit")
    // Unknown keys are rejected rather than ignored, so a misspelled filter fails instead of
    // widening the result.
    val unknown = query.keys().asSequence().filterNot(allowed::contains).firstOrNull()
    if (unknown != null) throw IllegalArgumentException("查询包含不支持的字段")
    val objectType = query.getString("objectType")
    val text = query.optString("query").trim().lowercase()
    val status = query.optString("status")
    val category = query.optString("category")
    require(category.isBlank() || objectType == "expense") { "费用类型筛选仅适用于费用查询" }
    // An unsupported objectType gets an empty set here, so any non-blank status fails the next
    // check; with a blank status the type reaches the error in the rows branch.
    val validStatuses = when (objectType) {
        "expense" -> setOf("DRAFT", "AVAILABLE", "CLAIMED")
        "rule" -> setOf("ENABLED", "DISABLED")
        "claim" -> setOf("DRAFT", "SUBMITTED", "APPROVED", "RETURNED", "REJECTED", "CANCELLED", "PAID")
        "application" -> setOf("DRAFT", "SUBMITTED", "APPROVED", "RETURNED", "REJECTED", "CANCELLED")
        "invoice" -> setOf("AVAILABLE", "LINKED")
        else -> emptySet()
    }
    require(status.isBlank() || status in validStatuses) { "查询状态与记录类型不匹配，请重新指定" }
    require(text.length <= 100 && category.length <= 100 && status.length <= 30) { "查询条件过长" }
    val from = query.optString("fromDate").takeIf { it.isNotBlank() }?.let(LocalDate::parse)
    val to = query.optString("toDate").takeIf { it.isNotBlank() }?.let(LocalDate::parse)
    require(from == null || to == null || !from.isAfter(to)) { "查询起止日期不正确" }
    // Missing amount bounds default to 0 and Long.MAX_VALUE, which leaves the amount range
    // unbounded.
    val minCents = if (query.has("minCents")) query.getLong("minCents") else 0L
    val maxCents = if (query.has("maxCents")) query.getLong("maxCents") else Long.MAX_VALUE
    require(minCents >= 0L && maxCents >= minCents) { "金额范围不正确" }
    val offset = query.optInt("offset", 0)
    val limit = query.optInt("limit", 20)
    require(offset >= 0 && limit in 1..30) { "查询分页位置无效" }
    val rows = when (objectType) {
        "expense" -> state.expenses.asSequence().map(::expenseJson)
        "claim" -> state.claims.asSequence().map(::claimJson)
        "application" -> state.applications.asSequence().map(::applicationJson)
        "invoice" -> state.invoices.asSequence().map(::invoiceJson)
        "rule" -> state.rules.asSequence().map(::ruleJson)
        else -> error("不支持的查询对象")
    }
    // Rules carry no amount, so amount bounds are refused for them. rows is a lazy sequence, so no
    // record has been mapped before this check runs.
    require(objectType != "rule" || !query.has("minCents") && !query.has("maxCents")) { "规则查询不支持金额条件" }
    val filter = ExpenseRowFilter(objectType, minCents, maxCents, status, category, from, to, text)
    val matches = rows.filter(filter)
    val selected = ArrayList<JSONObject>()
    var total = 0
    var totalCents = 0L
    var selectedChars = 0
    matches.forEach { row ->
        if (objectType != "rule") totalCents = Math.addExact(totalCents, row.getLong("amountCents"))
        // A match joins the page once total reaches offset, until limit rows are taken or the page
        // reaches 9,000 serialized characters. The size is checked before adding, so the last row
        // can push past 9,000. Example: offset 20 and limit 20 over 50 matches keep matches 21–40,
        // giving nextOffset 40 and hasMore true.
        if (total >= offset && selected.size < limit && selectedChars < 9_000) {
            // The row is copied through its JSON text, so truncating the copy leaves the mapped
            // row unchanged.
            val page = JSONObject(row.toString())
            listOf("merchant", "title", "seller", "name", "value").forEach {
                // Text fields longer than 400 characters are cut to 400 plus an ellipsis and
                // flagged with displayTruncated.
                if (page.optString(it).length > 400) {
                    page.put(it, page.getString(it).take(400) + "…")
                    page.put("displayTruncated", true)
                }
            }
            selectedChars += page.toString().length
            selected += page
        }
        total += 1
    }
    // This check runs after the scan because total is only known then; an offset equal to total is
    // allowed and yields an empty page.
    require(offset <= total) { "查询分页位置超出范围" }
    val rowsJson = JSONArray(selected)
    // nextOffset advances by the rows actually taken, which may be fewer than limit when the size
    // cap ended the page.
    val nextOffset = offset + selected.size
    return JSONObject()
        .put("source", "当前空间全部已授权业务记录")
        .put("objectType", objectType)
        .put("total", total)
        .put("totalCents", if (objectType == "rule") JSONObject.NULL else totalCents)
        .put("offset", offset)
        .put("rows", rowsJson)
        .put("hasMore", nextOffset < total)
        .put("nextOffset", if (nextOffset < total) nextOffset else JSONObject.NULL)
}

/**
 * Copies the stored filters of a page built by buildQueryResult and moves offset to nextOffset,
 * ready to pass back to queryRecords; it fails when hasMore is false.
 */
fun nextPageFilters(page: JSONObject): JSONObject {
    val result = page.getJSONObject("result")
    require(result.getBoolean("hasMore")) { "这次查询的结果已全部显示" }
    return JSONObject(page.getJSONObject("filters").toString()).put("offset", result.getInt("nextOffset"))
}

/**
 * Result and filters are copied via their JSON text, so later changes to the inputs do not alter
 * the stored page.
 */
fun buildQueryResult(queryId: String, result: JSONObject, filters: JSONObject) = JSONObject()
    .put("type", "QUERY_RESULT")
    .put("result", JSONObject(result.toString()))
    .put("filters", JSONObject(filters.toString()))
    .put("readAt", System.currentTimeMillis())
    .put("queryId", queryId)

/**
 * Reads the receipt object from a JSON-mode reply, with or without a code fence. A missing or
 * blank category falls back to a fixed default, the amount defaults to 0, and confidence defaults
 * to 0.0 and is clamped into 0..1. invoice_type is upper-cased and kept only if it names an
 * InvoiceType entry, otherwise UNSPECIFIED; blank missing_fields entries are dropped.
 */
fun parseReceipt(content: String, sourceUri: String): ReceiptResult {
    val root = try { JSONObject(stripCodeFence(content)) } catch (e: Exception) { throw IOException("模型返回格式无法解析", e) }
    val payload = root.optJSONObject("receipt") ?: throw IOException("视觉模型未返回票据结构")
    val missing = payload.optJSONArray("missing_fields") ?: JSONArray()
    return ReceiptResult(payload.optString("category", "其他").ifBlank { "其他" }, payload.optString("merchant"), payload.optLong("amount_cents", 0L), payload.optString("invoice_number"), payload.optString("note"), payload.optDouble("confidence", 0.0).coerceIn(0.0, 1.0), (0 until missing.length()).map(missing::optString).filter(String::isNotBlank), sourceUri, payload.optString("invoice_type", "UNSPECIFIED").uppercase().takeIf { value -> InvoiceType.entries.any { it.name == value } } ?: "UNSPECIFIED")
}

/**
 * Maps a 1-based list position to a row on the current page: the index is position minus the page
 * offset minus 1, so position 23 on a page with offset 20 picks rows[2]. The row is returned only
 * if state still holds a record with that id and the same version, so stale or hidden records are
 * refused.
 */
fun getRecordAtPosition(state: AppUiState, page: JSONObject, position: Int): JSONObject {
    val result = page.getJSONObject("result")
    val offset = position - result.getInt("offset") - 1
    val rows = result.getJSONArray("rows")
    require(offset in 0 until rows.length()) { "请按当前列表显示的序号指定记录；需要更多结果可点继续查看" }
    val row = rows.getJSONObject(offset)
    val id = row.getString("id")
    val objectType = result.getString("objectType")
    val currentVersion = when (objectType) {
        "expense" -> state.expenses.firstOrNull { it.id == id }?.version
        "claim" -> state.claims.firstOrNull { it.id == id }?.version
        "application" -> state.applications.firstOrNull { it.id == id }?.version
        "invoice" -> state.invoices.firstOrNull { it.invoiceId == id }?.version
        "rule" -> state.rules.firstOrNull { it.id == id }?.version
        else -> null
    }
    require(currentVersion != null && currentVersion == row.getLong("version")) { "这条记录已更新或不可见，请重新查询后查看" }
    return JSONObject(row.toString()).put("objectType", objectType).put("position", position)
}

/**
 * Returns true only when result holds exactly one invoice whose id and version both match; a
 * missing array or any other length gives false.
 */
fun isSameInvoiceVersion(invoiceId: String, result: JSONObject, invoice: JSONObject): Boolean {
    val rows = result.optJSONArray("invoices") ?: return false
    if (rows.length() != 1) return false
    val row = rows.optJSONObject(0) ?: return false
    return row.optString("id") == invoiceId && row.optLong("version") == invoice.getLong("version")
}

/**
 * Strips a fence and, if the rest parses as a JSON object, takes its first readable text.
 * Otherwise a quoted string is unquoted by parsing it as a one-element JSON array, falling back to
 * the text as it stands.
 */
fun cleanReply(value: String): String {
    val unfenced = stripCodeFence(value)
    val extracted = runCatching { JSONObject(unfenced) }.getOrNull()?.let { parsed -> extractReplyText(0, parsed) }
        ?: if (unfenced.startsWith('"') && unfenced.endsWith('"')) runCatching { JSONArray("[$unfenced]").getString(0) }.getOrDefault(unfenced) else unfenced
    // Unescape leftover sequences and mask anything that looks like an API key
    return extracted.ifBlank { "模型返回内容无法直接展示，请换一种说法重试。" }
        .replace("\\n", "\n")
        .replace("\\t", " ")
        .replace("\\\"", "\"")
        .replace(Regex("(?i)bearer\\s+[a-z0-9._-]{8,}"), "Bearer [已隐藏]")
        .replace(Regex("(?i)sk-[a-z0-9_-]{8,}"), "[已隐藏敏感信息]")
        .trim()
}

// Searches a parsed reply for readable text, preferring well-known keys, up to five levels deep
fun extractReplyText(depth: Int, value: Any?): String? {
    if (value == null || value == JSONObject.NULL || depth > 5) return null
    // In an object, the preferred keys are tried in the listed order and the first that yields
    // text wins; only if none does are all keys tried in iteration order. All array elements'
    // texts are collected and joined by newlines.
    return when (value) {
        is String -> value.trim().takeIf(String::isNotBlank)
        is JSONObject -> listOf("reply", "answer", "message", "content", "text", "summary", "result", "response", "output", "analysis")
            .firstNotNullOfOrNull { if (value.has(it)) extractReplyText(depth + 1, value.opt(it)) else null }
            ?: value.keys().asSequence().firstNotNullOfOrNull { extractReplyText(depth + 1, value.opt(it)) }
        is JSONArray -> (0 until value.length()).mapNotNull { extractReplyText(depth + 1, value.opt(it)) }.joinToString("\n").takeIf(String::isNotBlank)
        else -> null
    }
}

/**
 * A fence is removed only when the trimmed text starts with one; any other text is returned
 * trimmed but otherwise unchanged.
 */
fun stripCodeFence(value: String): String = value.trim().let {
    if (it.startsWith("```")) it.removePrefix("```json").removePrefix("```JSON").removePrefix("```").removeSuffix("```").trim() else it
}

/**
 * Builds a summary: the active filters joined on a first line, then the match count and type
 * label, plus the summed amount unless totalCents is null, as it is for rules.
 */
fun describeQuery(result: JSONObject, filters: JSONObject, categoryLabel: (String?) -> String): String {
    val typeLabel = mapOf("expense" to "费用", "claim" to "报销单", "application" to "申请单", "invoice" to "发票", "rule" to "规则")[result.getString("objectType")] ?: "记录"
    val conditions = listOfNotNull(
        filters.optString("fromDate").takeIf(String::isNotBlank)?.let { "从 $it" },
        filters.optString("toDate").takeIf(String::isNotBlank)?.let { "至 $it" },
        filters.optString("query").takeIf(String::isNotBlank)?.let { "包含“$it”" },
        filters.optString("category").takeIf(String::isNotBlank)?.let(categoryLabel),
        filters.optString("status").takeIf(String::isNotBlank)?.let {
            // Status codes without a label are shown as they stand.
            mapOf("DRAFT" to "草稿", "SUBMITTED" to "待审批", "APPROVED" to "已批准", "RETURNED" to "退回修改", "REJECTED" to "已驳回", "CANCELLED" to "已取消", "PAID" to "已付款", "AVAILABLE" to "待报销", "CLAIMED" to "已关联报销", "LINKED" to "已关联", "ENABLED" to "已启用", "DISABLED" to "已停用")[it] ?: it
        },
        if (filters.has("minCents") || filters.has("maxCents")) {
            // Cents are shown as yuan with two decimals by using BigDecimal scale 2, so 12345
            // becomes ¥123.45.
            val minimum = if (filters.has("minCents")) "¥${BigDecimal.valueOf(filters.getLong("minCents"), 2).toPlainString()} 起" else "不限下限"
            val maximum = if (filters.has("maxCents")) "，至 ¥${BigDecimal.valueOf(filters.getLong("maxCents"), 2).toPlainString()}" else ""
            "金额 $minimum$maximum"
        } else null
    )
    val total = if (result.isNull("totalCents")) "" else "，合计 ¥${BigDecimal.valueOf(result.getLong("totalCents"), 2).toPlainString()}"
    return (if (conditions.isEmpty()) "" else conditions.joinToString(" · ") + "\n") + "找到 ${result.getInt("total")} 条$typeLabel$total。"
}
