/*
 * Handles one chat message in the workspace and turns it into a page open, a query listing, a
 * record open or an assistant action. Control runs top to bottom with early returns: fixed
 * shortcut phrases open pages, then query paging, then ordinal references such as the third item,
 * resolved against the newest query page in the conversation. After that an action is built
 * locally, or by the handler's planner when sync is enabled. A proposed action tied to an ordinal
 * record must target that record and, for updates, its listed version, before it is dispatched to
 * routing, draft refresh or a chat reply through the handler's state and repository.
 */
package app.assistant

import app.assistant2.ActionRules
import app.assistant2.AssistantAction
import app.assistant2.buildQueryResult
import app.assistant2.getRecordAtPosition
import app.assistant2.isSameInvoiceVersion
import app.assistant2.nextPageFilters
import app.assistant2.queryRecords
import app.expense.DraftActionConverter
import app.expense.InvoiceHasher
import app.expense.canViewItem
import app.expense.isInPeriod
import app.expense.isOnline
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the view model and the raw input for one reply; run reads the state once, so later checks
 * compare against that snapshot while updates go to the handler's live state.
 */
class AssistantReplyTask(private val handler: WorkspaceViewModel, private val text: String) {
    suspend fun run() {
        require(text.isNotBlank()) { "请先输入需要办理的事情" }
        // Captured before the user message is appended, so every later lookup and the final
        // dispatch use the state as it was when the message arrived.
        val current = handler.state.value
        handler.appendChatMessage("USER", text)
        // Only an exact trimmed match routes directly; a shortcut phrase with any extra word falls
        // through to the rest of the pipeline.
        val direct = when (text.trim()) {
            "扫码开票" -> "scan_invoice"
            "拍发票" -> "camera_invoice"
            "上传发票" -> "upload_invoice"
            "创建费用" -> "new_expense"
            "填写申请" -> "new_application"
            "票池", "我的发票" -> "invoice_pool"
            "规则中心" -> "rules"
            else -> null
        }
        if (direct != null) {
            handler.openPage(direct)
            return
        }

        // Online, processing stops unless business data is loaded and not marked stale; offline,
        // the check always passes.
        check(!isOnline(current) || (current.businessDataReady && !current.businessStateStale)) { "" }
        // Both paging and ordinal references resolve against the most recent conversation entry
        // that carries a query page.
        val queryPage = current.conversation.lastOrNull { it.queryPage != null }?.queryPage
        if (text.trim() == "") {
            val filters = JSONObject().put("objectType", "expense")
                .put("fromDate", LocalDate.now().withDayOfMonth(1).toString())
                .put("toDate", LocalDate.now().toString())
            val rows = queryRecords(current, filters)
            val response = buildQueryResult(UUID.randomUUID().toString(), rows, filters)
            handler.showQueryResult(response, current)
            return
        }
        if (queryPage != null && listOf("", "", "").contains(text.trim())) {
            val filters = nextPageFilters(queryPage)
            val rows = queryRecords(current, filters)
            val response = buildQueryResult(queryPage.getString("queryId"), rows, filters)
            handler.showQueryResult(response, current)
            return
        }

        // Collects every ordinal in the text, written as up to six digits or up to three Chinese
        // numerals, followed by a measure word.
        val orderNumbers = Regex(
            "第([0-9]{1,6}|[一二两三四五六七八九十]{1,3})(?:张|条|笔|个)",
        ).findAll(text).map { it.groupValues[1] }.toList()
        // Repeating the same ordinal is allowed, but two different ones are rejected. For example,
        // "第3张" plus "第3张" passes, while "第3张" plus "第4张" fails.
        require(orderNumbers.distinct().size <= 1) { "" }
        val orderNumber = orderNumbers.firstOrNull()
        val chineseNumbers = mapOf(
            '一' to 1, '二' to 2, '两' to 2, '三' to 3, '四' to 4, '五' to 5,
            '六' to 6, '七' to 7, '八' to 8, '九' to 9,
        )
        // Digits convert directly, so "3" gives 3. A single numeral is looked up in the map, so
        // "五" gives 5. With '十', a blank tens part counts as 1 and a blank ones part as 0, so
        // parts "" and "二" give 1*10+2 = 12.
        val positiveInteger = orderNumber?.let {
            it.toIntOrNull() ?: if ('十' in it) {
                val parts = it.split(*charArrayOf())
                require(parts.size == 2 && parts.all { part -> part.length <= 1 }) { "" }
                val tens = if (parts[0].isBlank()) 1 else chineseNumbers[parts[0].single()] ?: error("")
                val ones = if (parts[1].isBlank()) 0 else chineseNumbers[parts[1].single()] ?: error("")
                tens * 10 + ones
            } else {
                require(it.length == 1) { "" }
                chineseNumbers[it.single()] ?: error("")
            }
        }
        // An ordinal without an earlier query page leaves orderedItem null. The ownership check
        // below then does nothing, and a pure open request fails.
        val orderedItem = if (positiveInteger != null && queryPage != null) {
            getRecordAtPosition(current, queryPage, positiveInteger)
        } else {
            null
        }
        // Accepts only a whole message asking to open or view the nth item, such as "打开第2条费用", or
        // one of the form "第2条详情", where the second form requires the detail word.
        val onlyOpensRecord = positiveInteger != null && Pattern.compile(
            "^(?:打开|看看|查看|看一下|看下)第(?:[0-9]{1,6}|[一二两三四五六七八九十]{1,3})(?:张|条|笔|个)(?:费用|报销单|报销|申请单|申请|发票|记录)?(?:的)?(?:详情|明细)?[。！？?]?$|^第(?:[0-9]{1,6}|[一二两三四五六七八九十]{1,3})(?:张|条|笔|个)(?:费用|报销单|报销|申请单|申请|发票|记录)?(?:的)?(?:详情|明细)[。！？?]?$",
        ).matcher(text.trim()).matches()
        if (onlyOpensRecord) {
            requireNotNull(orderedItem) { "请先查询要查看的记录，再按列表序号打开" }
            // Sets a route to the record's key and returns before any planning, so no action is
            // proposed.
            handler.uiState.value = handler.uiState.value.copy(routeRequest = WorkspaceViewModel.recordKey(orderedItem))
            handler.appendChatMessage("ASSISTANT", "$positiveInteger", WorkspaceViewModel.ledgerLabel(current))
            return
        }

        // Mutable holders passed into planAction. They are read back during dispatch, the first as
        // reply text and the second as query filters.
        val knowledgeContext = Ref.ObjectRef<Any?>()
        val ruleDraft = Ref.ObjectRef<Any?>()
        val response = when {
            listOf("", "", "").contains(text.trim()) ->
                AssistantAction("ANALYZE", "本地费用分析", JSONObject(), handler.monthlySummaryReply(current))

            // Planning runs on the IO dispatcher and receives the ordinal record, so the planner
            // can target it.
            with(handler) { current.isSyncEnabled() } -> withContext(Dispatchers.IO) {
                handler.planAction(current, orderedItem, text, knowledgeContext, ruleDraft)
            }

            // The local draft path needs an exact text match. It covers only expenses with
            // AVAILABLE status that the current user can view.
            text in listOf("把未报销费用生成草稿", "生成报销草稿") -> {
                val available = current.expenses.filter { expense ->
                    expense.status == "AVAILABLE" && canViewItem(current, "EXPENSE", expense.id)
                }
                when {
                    available.isEmpty() -> AssistantAction("REPLY", "", JSONObject(), "本人暂无可报销费用，请先创建费用。")

                    // One claim takes at most 100 expenses, so 101 available expenses produce a
                    // reply pointing to manual selection instead of a draft.
                    available.size > 100 -> AssistantAction(
                        "REPLY", "", JSONObject(), "${available.size} 笔待报销费用，单张报销单最多选择100笔。请在首页点「开始报销」，勾选本次费用。",
                    )

                    else -> AssistantAction(
                        "CREATE_CLAIM",
                        "${available.size} 笔费用生成草稿",
                        JSONObject()
                            .put("expenseIds", JSONArray(available.map { expense -> expense.id }))
                            .put("title", "日常费用报销"),
                        "确认后将本人的 ${available.size}",
                    )
                }
            }

            else -> AssistantAction("REPLY", "", JSONObject(), WorkspaceViewModel.aiUnavailableMessage(current))
        }

        if (orderedItem != null) {
            // A plain reply may still embed a draft, so the draft is extracted and checked. If
            // nothing is proposed, the elvis default below accepts it.
            val proposedAction = if (response.kind == "REPLY") DraftActionConverter.extractDraft(response) else response
            val sameRecord = proposedAction?.let { action ->
                val kind = action.kind
                val payload = action.payload
                val recordType = orderedItem.getString("objectType")
                val recordId = orderedItem.getString("")
                when {
                    kind == "OPEN_DETAIL" -> payload.optString("") == recordId &&
                        payload.optString("objectType") == recordType
                    // A claim matches the record only when it is built from exactly one expense,
                    // and that expense is the listed one.
                    kind == "CREATE_CLAIM" -> recordType == "expense" &&
                        payload.optJSONArray("expenseIds")
                            ?.takeIf { array -> array.length() == 1 }
                            ?.optString(0) == recordId
                    kind == "CREATE_EXPENSE_FROM_INVOICES" ->
                        recordType == "invoice" && isSameInvoiceVersion(recordId, payload, orderedItem)
                    kind == "LINK_INVOICES" -> when (recordType) {
                        "expense" -> payload.optString("expenseId") == recordId
                        "invoice" -> isSameInvoiceVersion(recordId, payload, orderedItem)
                        else -> false
                    }
                    kind == "PROPOSE_RULE" ->
                        recordType == "rule" && payload.optString("existingRuleId") == recordId
                    kind == "REVERSE_PAYMENT" -> recordType == "claim" &&
                        payload.optString("") == recordId
                    // The record type comes from the text after the last underscore. For example,
                    // "UPDATE_CLAIM" gives "claim", which must equal the record's objectType.
                    kind in listOf("UPDATE_EXPENSE", "UPDATE_CLAIM", "UPDATE_APPLICATION") ||
                        kind.endsWith("_CLAIM") ||
                        kind.endsWith("_APPLICATION") -> payload.optString("") == recordId &&
                        kind.substringAfterLast('_', kind).lowercase(Locale.ROOT) == recordType
                    kind in listOf("REMOVE_INVOICE", "UNLINK_INVOICE") ->
                        recordType == "invoice" && payload.optString("") == recordId
                    kind in listOf("DELETE_RULE", "TOGGLE_RULE") ->
                        recordType == "rule" && payload.optString("") == recordId
                    else -> false
                }
            } ?: true
            if (!sameRecord) throw IllegalArgumentException("未能将这次操作对应到你指定的查询记录，请明确要查看或修改的内容")
            // An update must carry the version shown in the list. A missing version reads as -1,
            // so it matches only a record listed with version -1.
            if (proposedAction != null && proposedAction.kind.startsWith("UPDATE_") &&
                proposedAction.payload.optLong("version", -1) != orderedItem.getLong("version")
            ) {
                throw IllegalArgumentException("草稿对应的版本与列表不一致，请重新查询")
            }
        }

        // JSONObject.put changes the payload in place, so the export fields added below are
        // visible through this alias.
        val actionToRefresh = response
        if (response.kind == "EXPORT_EXPENSES") {
            val today = LocalDate.now()
            val period = response.payload.optString("period")
            // The period must be one of four known values and the format csv or pdf; anything else
            // fails before the payload is enriched.
            require(period in listOf("month", "quarter", "year", "all")) { "请指定导出期间" }
            require(response.payload.optString("format") in listOf("csv", "pdf")) { "" }
            val exportPeriod = response.payload.getString("period")
            val selectedExpenses = current.expenses.filter { expense ->
                isInPeriod(expense.occurredAt, exportPeriod, today)
            }
            // Stamps the export with today's date, the number of expenses in the period and a hash
            // of those expenses, so the exported scope can be compared later.
            response.payload
                .put("", today.toString())
                .put("count", selectedExpenses.size)
                .put("scopeHash", InvoiceHasher.hashInvoices(selectedExpenses))
        }

        when (actionToRefresh.kind) {
            "OPEN" -> handler.openPage(actionToRefresh.payload.getString("route"))

            "OPEN_DETAIL" -> {
                // Opening a detail is refused when the reference is stale against the current
                // cached state; the error carries the reference's text.
                ActionRules.findStaleReference(actionToRefresh, handler.state.value.toCacheState())?.let {
                    error(it.toString())
                }
                handler.uiState.value = handler.uiState.value.copy(
                    routeRequest = actionToRefresh.payload.getString("objectType") + "/" +
                        actionToRefresh.payload.getString(""),
                )
                handler.appendChatMessage("ASSISTANT", "已打开对应记录。", "")
            }

            else -> {
                // For any other kind, a draft found in the action goes to refreshSpace with its
                // explanation, or with a generic prompt when the explanation is blank.
                val refreshAction = DraftActionConverter.extractDraft(actionToRefresh)
                if (refreshAction != null) {
                    handler.refreshSpace(
                        refreshAction,
                        current,
                        actionToRefresh.explanation.ifBlank { "请补充缺少的信息" },
                    )
                } else if (actionToRefresh.kind in listOf("REPLY", "ANALYZE")) {
                    val replyText = knowledgeContext.element as String?
                    val source = replyText ?: if (actionToRefresh.kind == "ANALYZE") {
                        handler.monthlySummaryReply(current)
                    } else {
                        null
                    }
                    // Query filters supplied by the planner take precedence over a text reply: the
                    // result is shown and no chat message is added.
                    val queryFiltersForDraft = ruleDraft.element as JSONObject?
                    if (queryFiltersForDraft != null) {
                        handler.showQueryResult(queryFiltersForDraft, current)
                        return
                    }
                    val sourceLabel = if (source == null) {
                        ""
                    } else {
                        // Online, the label uses the last sync time, falling back to an
                        // unknown-time text when there is none; offline, it uses the current time.
                        val time = if (isOnline(current)) current.lastSyncedAt else System.currentTimeMillis()
                        val org = if (isOnline(current)) "企业已授权账本" else ""
                        org + "" + (time?.let {
                            Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault())
                                .format(DateTimeFormatter.ofPattern(""))
                        } ?: "同步时间未知")
                    }

                    // When there is no sourced answer and the UI still shows the same pending
                    // action, the explanation is treated as a follow-up question. It is stored in
                    // the UI and in the saved action JSON, if one exists.
                    if (source == null && current.pendingActionId != null &&
                        handler.uiState.value.pendingActionId == current.pendingActionId
                    ) {
                        handler.uiState.value = handler.uiState.value.copy(
                            assistantQuestion = actionToRefresh.explanation,
                        )
                        val savedSession = handler.repository.getActionJson(current.pendingActionId)
                        if (savedSession != null) {
                            val updatedSession = JSONObject(savedSession)
                                .put("question", actionToRefresh.explanation)
                                .toString()
                            handler.repository.updateActionJson(
                                current.pendingActionId,
                                updatedSession,
                            )
                        }
                    }

                    handler.appendChatMessage(
                        "ASSISTANT",
                        source ?: actionToRefresh.explanation.ifBlank { "请补充需要办理的事项" },
                        sourceLabel,
                    )
                } else {
                    // Kinds that carry no extractable draft and are not replies go to refreshSpace
                    // with no message.
                    handler.refreshSpace(actionToRefresh, current, null)
                }
            }
        }
    }
}
