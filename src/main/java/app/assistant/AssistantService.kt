package app.assistant

import android.content.SharedPreferences
import app.claim.EditSessionEntity
import app.claim.ExpenseRepository
import app.claim.InvoiceEntity
import app.claim.SuccessResult
import app.claim2.ImportStatus
import app.claim2.SpaceMode
import app.expense.actorKey
import app.expense.parseInvoiceImport
import app.expense.spaceKey
import app.expense.spaceMode
import app.json.ApiException
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject

class AssistantService(
    private val repository: ExpenseRepository,
    private val prefs: SharedPreferences,
) : androidx.lifecycle.a_2() {
    /** 会话代数；异步结果据此判断是否仍属当前会话。 */
    @Volatile private var generation = 0L

    private val uiState = MutableStateFlow(AppUiState())

    private val chatState = MutableStateFlow<Any?>(null)

    private val requestCounter = AtomicLong()

    /** 发票导入 id → 处理时分配的随机请求标识。 */
    private val pendingRequests = LinkedHashMap<String, String>()

    /**
     * Runs an assistant business action; in enterprise mode it is recorded and submitted as a cloud execution.
     *
     * @param keyName Operation name, part of the request hash.
     * @param payload Payload of the operation.
     * @param block Local execution path used outside enterprise mode.
     * @return The block's result, or the receipt of the cloud execution.
     */
    private suspend fun submitAssistantAction(keyName: String, payload: JSONObject, block: suspend () -> Any?): Any? {
        if (spaceMode(uiState.value) != SpaceMode.ENTERPRISE) return block()
        // Throws IllegalArgumentException unless the caller runs inside a PendingRequestsContext;
        // this is checked only in enterprise mode.
        val context = requireNotNull(coroutineContext[PendingRequestsContext])
        // Throws IllegalStateException while any chat message exists for this space and actor.
        check(repository.getChatMessages(currentSpaceKey(), currentActorKey()).isEmpty()) { "上一项操作结果待核对，请先核对后再办理" }
        check(!isSnapshotCurrent()) { "请先刷新企业数据，再继续办理；上一项操作已有执行回执" }
        // Copying through toString lets the id removal leave the caller's payload untouched.
        val playerArgs = JSONObject(payload.toString())
        // Dropping "id" means two create calls with the same fields but different ids produce the
        // same request hash.
        if (keyName in listOf("createExpense", "createClaim")) playerArgs.remove("id")
        // The hash joins endpoint, tenant, user, operation name and arguments with no separator,
        // then hex-encodes the SHA-256 digest as 64 lowercase characters; a byte 0x0a becomes
        // "0a".
        val requestHash = MessageDigest.getInstance("SHA-256").digest(
            "${uiState.value.cloudEndpoint}${uiState.value.cloud?.currentTenantId.orEmpty()}${uiState.value.cloud?.userId.orEmpty()}$keyName$playerArgs".toByteArray(),
        ).joinToString("") { "%02x".format(it) }
        val spaceId = currentSpaceKey()
        val actorId = currentActorKey()
        val summary = playerArgs.toString()
        // 已保存的请求标识以请求哈希为键。
        val cachedRequestId = prefs.getString(requestHash, null)
        val execution = repository.reserveAssistantToolExecution(
            spaceId,
            actorId,
            context.source,
            requestHash,
            cachedRequestId,
            keyName,
            summary,
        )
        val request = submitOperation(execution)
        val synced = pullChanges()
        // The request joins the context only after a successful pull; otherwise the receipt text
        // says the data still needs a refresh.
        if (synced) context.requests += request
        return SuccessResult(
            requireNotNull(request.receiptId),
            request.receiptMessage.orEmpty() + if (synced) "" else "，已收到云端执行回执，数据待刷新",
        )
    }

    /** 从当前空间的发票导入中移除指定发票：移空且处于审核阶段时写入操作，否则更新导入内容。 */
    private suspend fun processInvoiceImports(invoiceId: String) {
        val state = uiState.value
        val sessions = repository.editSessions.first().filter {
            it.spaceId == spaceKey(state) && it.actorId == actorKey(state) && it.objectType == "INVOICE_IMPORT"
        }
        for (session in sessions) {
            val invoiceImport = parseInvoiceImport(session.valuesJson)
            val invoice = invoiceImport.invoices
            if (invoice.none { it.invoiceId == invoiceId }) continue
            // Each pass gives the import a new random id, replacing any earlier entry.
            pendingRequests[invoiceImport.id] = UUID.randomUUID().toString()
            val list = invoice.filterNot { it.invoiceId == invoiceId }
            // An import that becomes empty outside REVIEW is still uploaded, with an empty invoice
            // list.
            if (list.isEmpty() && invoiceImport.phase == ImportStatus.REVIEW) {
                val requestId = requestCounter.incrementAndGet()
                repository.insertOperation(session.spaceId, session.actorId, session.objectType, session.targetId, invoiceImport.id, requestId)
            } else {
                uploadInvoiceImport(state, invoiceImport.copy(invoices = list), null)
            }
        }
    }

    /** 为会话建立审核草稿；仍属当前会话与空间时切到助手页并展示它。 */
    suspend fun postResultMessage(session: EditSessionEntity) {
        val state = uiState.value
        val gen = generation
        val draftHash = UUID.randomUUID().toString()
        val applyChanges = repository.runInTransaction { repository.createReviewDraft(session, state, draftHash) }
        // If the session has not appeared within 10 seconds, TimeoutCancellationException
        // propagates and the page state stays unchanged.
        withTimeout(10_000L) {
            repository.awaitEditSession(session)
        }
        // The generation and space are captured before the suspending steps, so a result that
        // arrives after a session change or space switch is dropped.
        if (gen != generation || currentSpaceKey() != spaceKey(state)) return
        uiState.value = uiState.value.copy(
            currentPage = "assistant",
            activeSessionId = session.id,
            reviewError = null,
            reviewDraft = applyChanges,
            reviewToken = draftHash,
        )
    }

    /**
     * Local state is cleared before the signed-out state is published, and the AI configuration
     * returns to its defaults.
     */
    private fun clearSessionOnError(error: ApiException) {
        resetState()
        wipeLocalState()
        chatState.value = null
        val value = uiState.value
        uiState.value = value.copy(
            cloud = null,
            cloudConnected = false,
            cloudAccount = null,
            authState = AuthState.SIGNED_OUT,
            authError = error.message,
            aiConfig = AiConfig(),
        )
    }

    private fun toJsonArray(list: List<InvoiceEntity>): JSONArray = JSONArray(list.map { JSONObject().put("id", it.invoiceId).put("version", it.version) })

    private suspend fun openPage(id: String) {
        // Ids with no label, including the invoice pages, fall back to a generic name.
        val label = when (id) {
            "new_expense" -> "记一笔费用"
            "expenses" -> "费用列表"
            "approvals" -> "审批工作台"
            "claims" -> "我的单据"
            "analysis" -> "费用分析"
            "invoice_pool" -> "发票票池"
            "finance" -> "财务付款"
            "new_application" -> "事前申请"
            "new_claim" -> "新建报销单"
            "rules" -> "AI 规则中心"
            "applications" -> "申请单"
            "scan_invoice" -> "扫码开票"
            "settings" -> "设置"
            else -> "你要的页面"
        }
        uiState.value = uiState.value.copy(currentPage = id)
        // 发票类提示上传或拍摄，其余提示已打开的页面。
        postAssistantReply(role = "ASSISTANT", text = if (id in listOf("upload_invoice", "camera_invoice")) "上传或拍摄发票，核对票面后可生成费用。" else "已打开${label}，需要我继续时随时说。", toolSummary = "已打开页面，未写入数据")
    }
}
