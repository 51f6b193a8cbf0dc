/*
 * Converts between a saved form-editing session, which holds flat string values plus an
 * "_assistant" metadata object, and assistant actions whose payload has the shape a create or
 * update operation expects. toDraftAction reads a session's valuesJson and builds a CREATE_ or
 * UPDATE_ action. buildPayload goes the other way: for updates it starts from the record visible
 * in AppUiState, merges the requested changes, and writes form values together with an
 * "_assistant" block that toDraftAction later reads back. extractDraft unwraps a draft nested in a
 * REPLY action, and validateDraft turns a draft into a user-facing message or null. All of them
 * branch on the draft type that toDraftType derives from an action kind.
 */
package app.expense

import app.assistant.AppUiState
import app.assistant2.AssistantAction
import app.claim.EditSessionEntity
import app.claim2.ExpenseTypes
import app.json.RecordJsonMapper
import java.math.BigDecimal
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import org.json.JSONArray
import org.json.JSONObject

internal object DraftActionConverter {
    /**
     * Returns one action per session; it throws for object types other than EXPENSE, CLAIM or
     * APPLICATION, and also when an update has no version to send.
     */
    fun toDraftAction(
        session: EditSessionEntity,
        state: AppUiState?
    ): AssistantAction {
        val values = JSONObject(session.valuesJson)
        val assistant = values.optJSONObject("_assistant")
        val baseVersion = session.baseVersion
        // optString yields "" rather than null for a missing key, so whenever "_assistant" exists
        // its kind decides on its own; the targetId/baseVersion check applies only when
        // "_assistant" is absent.
        val isUpdate = assistant?.optString("kind")?.startsWith("UPDATE_")
            ?: (session.targetId != "new" && baseVersion != null)
        val draftType = session.objectType
        val prefix = if (isUpdate) "UPDATE" else "CREATE"
        val fallbackKind = "${prefix}_$draftType"
        // A stored kind is kept only if it maps to the session's own type. For example,
        // "UPDATE_CLAIM" stored on an EXPENSE session is replaced by the fallback
        // "UPDATE_EXPENSE".
        val kind = assistant?.optString("kind")
            ?.takeIf { toDraftType(it) == draftType } ?: fallbackKind
        // If the amount does not parse, putOpt receives null and leaves "amountCents" out, which
        // validateDraft later reports as a missing amount.
        val changes = when (draftType) {
            "EXPENSE" -> JSONObject().put("category", values.optString("category"))
                .put("merchant", values.optString("merchant"))
                .put("note", values.optString("note"))
                .put("fieldsJson", values.optString("fieldsJson", "{}"))
                .putOpt(
                    "amountCents",
                    runCatching { ExpenseTypes.parseAmountCents(values.optString("amount")) }.getOrNull()
                ).apply {
                    // Keep the original timestamp while the draft date is unchanged
                    var originalTime = null as Long?
                    if (assistant?.has("originalTime") == true &&
                        assistant.optString("originalDate") == values.optString("date")
                    ) originalTime = assistant.getLong("originalTime")
                    // This lookup runs only when a UI state is supplied and no stored time
                    // matched. It finds the record by the assistant id, falling back to the
                    // session's targetId.
                    state?.expenses?.let { expenses ->
                        if (originalTime == null) {
                            val expenseId = assistant?.optString("id")
                                ?.takeIf { it.isNotBlank() } ?: session.targetId
                            val old = expenses.find { it.id == expenseId }
                            if (old != null) {
                                originalTime = old.occurredAt
                                // The stored record time is reused only when its local calendar
                                // day in the system zone still equals the draft date; otherwise
                                // the time is recomputed from the date.
                                if (Instant.ofEpochMilli(old.occurredAt).atZone(ZoneId.systemDefault())
                                        .toLocalDate().toString() != values.optString("date")
                                ) originalTime = null
                            }
                        }
                    }
                    // As a last resort the time is local midnight of the draft date; a blank or
                    // malformed date leaves occurredAt unset.
                    if (originalTime == null) originalTime = runCatching {
                        LocalDate.parse(values.optString("date").trim()).atStartOfDay(ZoneId.systemDefault())
                            .toInstant().toEpochMilli()
                    }.getOrNull()
                    originalTime?.let { put("occurredAt", it) }
                }
            "CLAIM" -> JSONObject().put("title", values.optString("title"))
                .put("purpose", values.optString("purpose"))
                .put("payee", values.optString("payee"))
                .put(
                    "applicationId",
                    values.optString("applicationId").takeIf { it.isNotBlank() } ?: JSONObject.NULL
                )
                .put("expenseIds", JSONArray(values.optString("selectedJson", "[]")))
                .put("fieldsJson", values.optString("fieldsJson", "{}"))
            "APPLICATION" -> JSONObject().put("title", values.optString("title"))
                .put("reason", values.optString("reason"))
                .put("department", values.optString("department"))
                .put("detailsJson", values.optString("detailsJson", "[]"))
                .put("tripsJson", values.optString("tripsJson", "[]"))
                .put("fieldsJson", values.optString("fieldsJson", "{}")).apply {
                    // Detail items without "amountCents" add nothing, and a non-object entry makes
                    // getJSONObject throw. The running sum is checked after each addition, so an
                    // overflow fails with the message as soon as it passes the limit.
                    var total = 0L
                    JSONArray(values.optString("detailsJson", "[]")).let { details ->
                        for (index in 0 until details.length()) {
                            val item = details.getJSONObject(index)
                            if (item.has("amountCents")) {
                                total += getSafeLong("amountCents", item)
                                // Largest integer a JSON number keeps exactly
                                require(total <= 9007199254740991L) { "申请总额超出允许范围" }
                            }
                        }
                    }
                    // The computed total is written whether or not the form already carried one.
                    put("totalCents", total)
                }
            else -> throw IllegalStateException("这类草稿不能交给助手办理")
        }
        // An update wraps the changes with the target id and version. optLong returns 0 for a
        // missing key, so the error is reached only when both baseVersion and "_assistant" are
        // absent.
        val payload = if (isUpdate) JSONObject()
            .put(
                "id",
                assistant?.optString("id")
                    ?.takeIf { it.isNotBlank() } ?: session.targetId
            )
            .put(
                "version",
                baseVersion ?: assistant?.optLong("version")
                    ?: error("缺少原版本")
            )
            .put("changes", changes) else changes
        // APPLICATION falls into the else branch; other types have already thrown above.
        val fallbackTitle = (if (isUpdate) "修改" else "创建") + when (draftType) {
            "EXPENSE" -> "费用"
            "CLAIM" -> "报销单"
            else -> "申请"
        }
        // A blank stored title counts as absent.
        val title = assistant?.optString("title")
            ?.takeIf { it.isNotBlank() } ?: fallbackTitle
        return AssistantAction(
            kind = kind,
            title = title,
            explanation = "请核对当前草稿后确认",
            payload = payload
        )
    }

    /**
     * Returns null for any non-REPLY action, and for one whose "draft" is missing or JSON null. It
     * throws if the draft's kind is not one of the six create/update kinds.
     */
    fun extractDraft(action: AssistantAction): AssistantAction? {
        if (action.kind != "REPLY") return null
        val payload = action.payload
        if (payload.isNull("draft")) return null
        val draft = payload.getJSONObject("draft")
        val kind = draft.getString("kind")
        if (toDraftType(kind) == null) throw IllegalArgumentException(
            "不能将这类动作作为未完成填单草稿"
        )
        return AssistantAction(
            kind = kind,
            title = draft.optString("title", "待补充草稿"),
            explanation = "",
            payload = draft.getJSONObject("payload")
        )
    }

    /**
     * Returns the first problem found, or null when the draft can be confirmed. The fields are
     * read from "changes" for updates, from "expense" only for CREATE_EXPENSE_FROM_INVOICES, and
     * otherwise from the payload itself.
     */
    fun validateDraft(action: AssistantAction, state: AppUiState): String? {
        val kind = action.kind
        val changes = action.payload.optJSONObject("changes")
            ?: action.payload.optJSONObject("expense").takeIf {
                kind == "CREATE_EXPENSE_FROM_INVOICES"
            } ?: action.payload
        return runCatching {
            // Invoice-based creation is checked with the expense rules. Unknown kinds pass with
            // null.
            when (if (kind == "CREATE_EXPENSE_FROM_INVOICES") "EXPENSE" else toDraftType(kind)) {
                "EXPENSE" -> when {
                    changes.optString("category").isBlank() -> "请选择费用类型"
                    !changes.has("amountCents") -> "请填写有效金额"
                    // These three checks cover exactly the keys that toDraftAction may leave out;
                    // the remaining expense rules are delegated to ExpenseDraftValidator.
                    !changes.has("occurredAt") -> "请选择消费日期"
                    else -> ExpenseDraftValidator.validate(
                        state,
                        changes.optString("category"),
                        changes.optString("merchant"),
                        changes.optString("note"),
                        changes.optString("fieldsJson", "{}")
                    )
                }
                "APPLICATION" -> when {
                    changes.optString("title").isBlank() -> "请填写申请标题"
                    changes.optString("reason").isBlank() -> "请填写申请事由"
                    changes.optString("department").isBlank() -> "请填写所属部门"
                    // A detailsJson that is not a JSON array throws here, and getOrElse below
                    // turns that into the generic format message.
                    JSONArray(changes.optString("detailsJson", "[]")).length() == 0 -> "请添加申请明细"
                    else -> null
                }
                "CLAIM" -> when {
                    changes.optString("title").isBlank() -> "请填写报销标题"
                    changes.optString("payee").isBlank() -> "请填写收款人"
                    // A missing expenseIds array gives null rather than 0, so only an explicitly
                    // empty array is rejected.
                    changes.optJSONArray("expenseIds")
                        ?.length() == 0 -> "请选择费用"
                    else -> null
                }
                else -> null
            }
        }.getOrElse { "草稿信息格式不正确，请在表单核对" }
    }

    /**
     * Each of the three draft types has exactly one CREATE_ and one UPDATE_ kind; every other
     * kind, including invoice creation, maps to null.
     */
    fun toDraftType(kind: String): String? = when (kind) {
        "CREATE_EXPENSE", "UPDATE_EXPENSE" -> "EXPENSE"
        "CREATE_APPLICATION", "UPDATE_APPLICATION" -> "APPLICATION"
        "CREATE_CLAIM", "UPDATE_CLAIM" -> "CLAIM"
        else -> null
    }

    /**
     * Builds the form values for an edit session from an action. For updates the payload must
     * carry id, version and a "changes" object; for creates the payload itself is the record.
     */
    fun buildPayload(
        action: AssistantAction,
        state: AppUiState
    ): JSONObject {
        val kind = action.kind
        val draftType = toDraftType(kind) ?: error("这类操作不使用填单草稿")
        // The payload is copied through its string form, so the field merge below does not alter
        // the action's own payload.
        val changes = JSONObject(action.payload.toString())
        val isUpdate = kind.startsWith("UPDATE_")
        // Updates start from the visible record and apply the requested changes on top
        val source = if (!isUpdate) changes else when (draftType) {
            "EXPENSE" -> RecordJsonMapper.expenseToJson(
                state.expenses.singleOrNull { it.id == changes.optString("id") }
                    ?: error("费用已不可见")
            )
            "CLAIM" -> state.claims.singleOrNull { it.id == changes.optString("id") }
                ?.let {
                    // The claim is rebuilt by hand without expenseIds, so the selected list
                    // further down falls back to the claim's existing items unless the changes
                    // supply one.
                    JSONObject().put("fieldsJson", it.fieldsJson).put("id", it.id)
                        .put("title", it.title)
                        .put("applicationId", it.applicationId ?: JSONObject.NULL)
                        .put("purpose", it.purpose).put("payee", it.payee)
                        .put("version", it.version)
                } ?: error("报销单已不可见")
            else -> RecordJsonMapper.reportToJson(
                state.applications.singleOrNull { it.id == changes.optString("id") }
                    ?: error("申请已不可见")
            )
        }.also { JsonFieldMerger.mergeFieldsJson(it, changes.getJSONObject("changes")) }
        // A record without "currency" is treated as CNY; any other currency stops the conversion
        // with an exception.
        require(source.optString("currency", "CNY") == "CNY") {
            "当前报销结算仅支持人民币，请先核对人民币实际支出；原币信息不会自动折算"
        }
        // amountCents becomes a two-decimal string, for example 12345 becomes "123.45". occurredAt
        // becomes a local date in the system zone. A JSON-null applicationId reads as the string
        // "null" and is stored as "".
        val values = when (draftType) {
            "EXPENSE" -> JSONObject()
                .put("category", source.optString("category"))
                .put("merchant", source.optString("merchant"))
                .put(
                    "amount",
                    if (source.has("amountCents"))
                        BigDecimal.valueOf(getSafeLong("amountCents", source), 2).toPlainString()
                    else ""
                )
                .put(
                    "date",
                    if (source.has("occurredAt"))
                        Instant.ofEpochMilli(source.getLong("occurredAt"))
                            .atZone(ZoneId.systemDefault())
                            .toLocalDate().toString()
                    else ""
                )
                .put("note", source.optString("note"))
                .put("fieldsJson", source.optString("fieldsJson", "{}"))
            "CLAIM" -> JSONObject()
                .put("title", source.optString("title"))
                .put("purpose", source.optString("purpose"))
                .put("payee", source.optString("payee", state.cloud?.name ?: "超级体验账号"))
                .put(
                    "applicationId",
                    source.optString("applicationId").takeUnless { it == "null" }
                        ?: ""
                )
                .put(
                    "selectedJson",
                    (source.optJSONArray("expenseIds") ?: JSONArray(
                        state.claimItems.filter { it.claimId == changes.optString("id") }
                            .map { it.expenseId }
                    )).toString()
                )
                .put("fieldsJson", source.optString("fieldsJson", "{}"))
            else -> JSONObject()
                .put("title", source.optString("title"))
                .put("reason", source.optString("reason"))
                .put("department", source.optString("department"))
                .put("detailsJson", source.optString("detailsJson", "[]"))
                .put("tripsJson", source.optString("tripsJson", "[]"))
                .put("fieldsJson", source.optString("fieldsJson", "{}"))
        }
        // These keys are exactly what toDraftAction reads back from "_assistant", which lets a
        // later conversion reproduce the same kind, id, version and title.
        val assistant = JSONObject()
            .put("kind", kind)
            .put("id", if (isUpdate) changes.getString("id") else "")
            .put("version", if (isUpdate) changes.getLong("version") else JSONObject.NULL)
            .put("title", action.title)
        // Storing the exact timestamp with its date lets toDraftAction keep the original time of
        // day unless the user edits the date.
        if (draftType == "EXPENSE" && source.has("occurredAt")) {
            assistant.put("originalTime", source.getLong("occurredAt"))
                .put("originalDate", values.optString("date"))
        }
        return values.put("_assistant", assistant)
    }
}
