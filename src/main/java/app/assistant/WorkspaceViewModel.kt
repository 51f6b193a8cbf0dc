package app.assistant

import app.assistant2.AssistantKt
import app.claim2.OperationKind
import app.claim2.categoryLabel
import app.cloud.CloudSession
import app.expense.enterpriseIdOf
import app.expense.isEnterpriseLedger
import app.expense.syncKeyOf
import app.export.ReceiptFiles
import app.net.ApiClient
import app.operations.ChannelHandle
import app.secure.SecureStore
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.smd.aiexpense.ExpenseApplication
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

class WorkspaceViewModel(application: Application) : AndroidViewModel(application) {
    @Volatile
    var activeSession: CloudSession? = null

    @Volatile
    var activeSessionKey: String? = null

    @Volatile
    var activeSessionCheckedAt: Long = 0L

    var pendingRequest: PendingRequest? = null
    var isRefreshing: Boolean = false
    var lastRefreshAt: Long = 0L
    var lastQueryText: String? = null

    private val repository = (application as ExpenseApplication).repository
    private val api = ApiClient(3)
    private val aiConfigStore = SecureStore(application, "ai_config")
    private val aiState = SecureStore(application, "cloud_session")
    private val aiClient = AssistantKt()
    private val billingStore = SecureStore(application, 19)
    private val analytics = ReceiptFiles(application, 1)
    private val uiState = MutableStateFlow(
        AppUiState(
            aiConfig = aiConfigStore.loadConfig(),
            authState = if (aiState.loadConfig().hasSession) AuthState.RESTORING else AuthState.SIGNED_OUT,
        ),
    )
    private val sessionMutex = Mutex()
    private val focusedRecordId = MutableStateFlow<String?>(null)
    private val authMode = ChannelHandle(
        scope = viewModelScope,
        onListChanged = { handleAuthListChanged() },
    )
    private val prefs = application.getSharedPreferences("pending_cloud_operations", Context.MODE_PRIVATE)
    /**
     * Sequences start at wall-clock millis × 1000, e.g. 1_000 ms gives 1_000_000, so each launch
     * starts above the previous launch's starting value.
     */
    private val requestCounter = AtomicLong(System.currentTimeMillis() * 1_000)

    /**
     * The flows are nested because a typed combine takes at most five; records and messages travel
     * as a list and a pair and are unpacked below.
     */
    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<AppUiState> = combine(
        combine(
            combine(
                repository.expenses,
                repository.reports,
                repository.applications,
                repository.recurring,
                repository.availablePaymentExpenses,
            ) { expenses, reports, applications, recurring, available ->
                listOf(expenses, reports, applications, recurring, available)
            },
            repository.chatMessages,
        ) { records, messages -> records to messages },
        repository.expenseCategories,
        repository.pendingReceipts,
        uiState,
        focusedRecordId,
    ) { recordsWithMessages, categories, receipts, ui, focused ->
        val (records, messages) = recordsWithMessages
        // The indexes 0 to 4 must match the order of the five flows in the innermost combine; the
        // casts are unchecked, so a reordering would only fail once a list is read.
        ui.copy(
            expenses = records[0] as List<Expense>,
            reports = records[1] as List<ReportDraft>,
            applications = records[2] as List<PaymentApplication>,
            recurringPlans = records[3] as List<RecurringExpense>,
            availablePaymentExpenses = records[4] as List<Expense>,
            messages = messages,
            expenseCategories = categories,
            pendingReceipts = receipts,
            focusedRecordId = focused,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        uiState.value,
    )
    private val requestHistory = ArrayList<String>()
    private var draftInput = ""

    init {
        // Busy and RESTORING are set before the launch, so a restore is not started twice and the
        // UI is not shown as signed out.
        if (aiState.loadConfig().hasSession) {
            if (!aiState.loadConfig().hasSession) {
                uiState.value = uiState.value.copy(authState = AuthState.SIGNED_OUT)
            } else if (!uiState.value.busy) {
                uiState.value = uiState.value.copy(
                    busy = true,
                    status = "正在恢复登录状态",
                    availableWorkspaces = emptyList(),
                    authState = AuthState.RESTORING,
                )
                viewModelScope.launch { restoreSession() }
            }
        }
    }

    private val inFlightRequests = LinkedHashMap<String, Long>()
    private val queueMutex = Mutex()

    private fun currentAiUnavailableMessage(): String = aiUnavailableMessage(uiState.value)

    fun recordCloudOperation(
        type: String?,
        targetId: String?,
        revision: Long?,
        payload: JSONObject?,
        writerToken: String,
    ) {
        val snapshot = uiState.value
        // The snapshot and sequence are taken on the caller's thread, so sequence order follows
        // call order even when the IO writes finish out of order.
        val sequence = requestCounter.incrementAndGet()
        viewModelScope.launch(Dispatchers.IO) {
            writePendingOperation(snapshot, type, targetId, revision, payload, writerToken, sequence)
        }
    }

    private suspend fun appendChatMessage(role: String, content: String, subtitle: String = "") =
        UUID.randomUUID().toString().let { id ->
            repository.addMessage(role, content, subtitle, currentSyncKey(), id, "")
        }

    private fun currentSyncKey(): String = syncKeyOf(uiState.value)

    private fun enqueueOperation(
        displayLabel: String,
        enterpriseAccess: Boolean = false,
        importing: Boolean = false,
        identity: DraftIdentity? = null,
        operationType: String? = null,
        targetId: String? = null,
        payload: String? = null,
        block: suspend () -> Unit,
    ) {
        // Only enterprise-access operations are refused during an identity switch; others still
        // queue.
        if (enterpriseAccess && uiState.value.switchingIdentity) {
            uiState.value = uiState.value.copy(message = "正在切换身份，请稍后重试")
            return
        }
        // The sync key is captured at enqueue time, so the task runs against the space that was
        // active when it was requested.
        val key = currentSyncKey()
        // Importing wins over enterpriseAccess, so an import that also needs enterprise access
        // runs as IMPORT.
        val kind = if (importing) OperationKind.IMPORT else if (enterpriseAccess) OperationKind.AI else OperationKind.BUSINESS
        val task: suspend () -> Unit = { executeOperation(key, identity, operationType, targetId, payload, block) }
        // The check and the enqueue share one lock on authMode, so two imports cannot both see the
        // slot as free; later imports wait in FIFO order and count as started.
        val started = if (importing) {
            // Imports queue up behind a running import instead of being rejected.
            synchronized(authMode) {
                if (!authMode.running.containsKey(kind)) {
                    authMode.tryStart(kind, displayLabel, task)
                } else {
                    authMode.waiting.getOrPut(kind) { ArrayDeque() }.addLast(displayLabel to task)
                    true
                }
            }
        } else {
            authMode.tryStart(kind, displayLabel, task)
        }
        if (!started) {
            val current = uiState.value
            val notice = if (importing) {
                "票据正在后台处理，可在待处理票据中查看或暂停"
            } else if (enterpriseAccess) {
                "AI 正在处理上一条请求"
            } else {
                (uiState.value.status ?: "正在处理上一项操作") + "，请稍后重试"
            }
            uiState.value = current.copy(message = notice)
        }
    }

    fun verifyEnterprise(
        endpoint: String,
        username: String,
        password: String,
        company: String = "",
        name: String = "",
        invite: String = "",
        setupCode: String = "",
        verificationToken: String = "",
    ) {
        // Because enterpriseAccess is false, this runs as BUSINESS and is not blocked by an
        // identity switch.
        enqueueOperation(
            displayLabel = "正在验证企业身份",
            enterpriseAccess = false,
            importing = false,
        ) {
            signInEnterprise(invite, company, endpoint, username, password, name, setupCode, verificationToken)
        }
    }

    private suspend fun callApi(path: String) = callApi(path, JSONObject())

    private fun draftIdentity(scene: String, paymentExpenseId: String, idempotencyKey: String): DraftIdentity {
        // Both ids come from one snapshot, so they always describe the same space.
        val value = uiState.value
        return DraftIdentity(syncKeyOf(value), enterpriseIdOf(value), scene, paymentExpenseId, idempotencyKey)
    }

    private fun monthlySummaryReply(state: AppUiState): String {
        // Amounts are stored in cents; 12345 cents prints as "123.45".
        val monthTotal = String.format("%.2f", state.monthlySummary.monthTotalCents / 100.0)
        val summary = state.monthlySummary
        val pendingReimbursement = String.format("%.2f", summary.pendingReimbursementCents / 100.0)
        val topCategoryId = summary.topCategoryId
        val topCategory = if (topCategoryId != null) state.categoryLabel(topCategoryId) else "暂无"
        return "本月费用 ¥" + monthTotal + "；待报销 ¥" + pendingReimbursement +
            "；待审批 " + summary.pendingApprovalCount + " 张。主要费用类型：" + topCategory +
            "。统计来自当前业务记录。"
    }

    private fun currentEnterpriseId(): String = enterpriseIdOf(uiState.value)

    private suspend fun showQueryResult(response: JSONObject, state: AppUiState) {
        val result = response.getJSONObject("result")
        val key = syncKeyOf(state)
        // Results for a space the user has already left are rejected before anything is stored.
        if (key != currentSyncKey()) {
            throw IllegalStateException("空间已切换，请重新查询")
        }
        // Each page gets its own id, e.g. query "q1" at offset 20 gives "query-q1-20"; storing the
        // same page again reuses that id.
        val messageId = "query-" + response.getString("queryId") + "-" + result.getInt("offset")
        val filters = response.getJSONObject("filters")
        val text = AssistantKt.formatQueryResult(result, filters, state::categoryLabel)
        val subtitle = ledgerLabel(state)
        repository.addMessage("ASSISTANT", text, subtitle, key, messageId, response.toString())
        // Throws if the stored message does not appear within 5 s, so the UI state is not pointed
        // at a missing message.
        withTimeout(5_000) {
            awaitQueryMessage(key, messageId, response)
        }
        // The version is bumped even when the id repeats, so observers still see a change.
        if (key == currentSyncKey()) {
            uiState.value = uiState.value.copy(
                latestQueryMessageId = messageId,
                queryResultVersion = uiState.value.queryResultVersion + 1L,
            )
        }
    }

    companion object {
        private fun ledgerLabel(state: AppUiState): String {
            // Enterprise ledgers show their last sync time, which may be null; the local ledger
            // always shows the current time.
            val syncedAt: Long? = if (isEnterpriseLedger(state)) state.enterpriseSyncedAt else System.currentTimeMillis()
            val label = if (isEnterpriseLedger(state)) "企业已授权账本" else "本机账本"
            val time = syncedAt?.let {
                Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))
            } ?: "同步时间未知"
            return "$label · $time"
        }

        private fun parseEnterpriseAiStatus(json: JSONObject): EnterpriseAiStatus = EnterpriseAiStatus(
            json.optString("mode", "enterprise"),
            json.optBoolean("available", false),
            json.optString("reason", ""),
            json.optString("baseUrl", ""),
            json.optString("model", ""),
            json.optInt("configVersion", 0),
            json.optLong("verifiedAt", 0L),
        )

        private fun aiUnavailableMessage(state: AppUiState): String {
            // Enterprise AI is checked before offline mode, so an enterprise reason is shown even
            // when offline.
            if (state.usesEnterpriseAi) {
                val reason = state.enterpriseAiStatus.reason
                return if (reason.isBlank()) "企业 AI 服务当前不可用，请联系超级管理员" else reason
            }
            if (state.enterpriseAccount != null && state.authState == AuthState.OFFLINE) {
                return "离线模式下 AI 不可用；恢复网络后会自动使用企业 AI 服务，不会改用个人 Key"
            }
            return "尚未配置 DeepSeek，暂时无法可靠理解这条请求。可输入“创建费用”“填写申请”“上传发票”“生成报销草稿”或“本月费用”，也可进入标准页面手工办理。"
        }

        private fun syncKey(state: AppUiState): String = syncKeyOf(state)

        private fun enterpriseId(state: AppUiState): String = enterpriseIdOf(state)
    }
}
