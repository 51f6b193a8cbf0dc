/*
 * Holds the screen state of the expense assistant and runs its operations, both in the device
 * ledger and in a signed-in enterprise space. The writable uiState is merged with the repository's
 * Room flows and the current cloud source into the published state. User actions go through
 * enqueueOperation, which hands them to the ChannelHandle as one task per OperationKind. Long
 * suspending work takes the space key and the generation counter before it suspends and checks
 * both again afterwards, so a result from an old space is dropped. In enterprise mode, business
 * actions, AI replies, invoice recognition and file transfers go to the server through
 * submitObject, and the signed-in snapshot is kept as an encrypted offline ledger.
 */
package app.assistant

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ai.DocumentComponents
import android.util.Base64
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import app.ai.StoredFile
import app.assistant2.AiChatTurn
import app.assistant2.AiResponse
import app.assistant2.AssistantAction
import app.assistant2.AssistantAiClient
import app.assistant2.CacheState
import app.assistant2.describeQuery
import app.assistant2.PendingActionStore
import app.assistant2.ActionRules
import app.claim.ActivateClaimRecord
import app.claim.markInvoiceUsed
import app.claim.ApplicationEntity
import app.claim.ApprovalEntity
import app.claim.AttachmentEntity
import app.claim.AuditLogEntity
import app.claim.BusinessRuleEntity
import app.claim.ChatSnapshot
import app.claim.ChatEntity
import app.claim.ClaimEntity
import app.claim.ClaimItemEntity
import app.claim.EditSessionEntity
import app.claim.Expense
import app.claim.InvoiceEntity
import app.claim.SaveResult
import app.claim.submitExecutionCoroutine
import app.claim.SuccessResult
import app.claim.ValidationErrors
import app.claim.ValidationRulesEntity
import app.claim2.CloudExecution
import app.claim2.ImportSource
import app.claim2.ImportStatus
import app.claim2.InvoiceImport
import app.claim2.OperationKind
import app.claim2.SpaceMode
import app.claim2.ValidationIssue
import app.claim2.resolveTypeName
import app.cloud.CloudSession
import app.expense.DraftActionConverter
import app.expense.InvoiceParser
import app.expense.actorKey
import app.expense.enterpriseIdOf
import app.expense.getEnterpriseId
import app.expense.getSyncKey
import app.expense.isEnterpriseLedger
import app.expense.parseInvoiceImport
import app.expense.resolveAccessMode
import app.expense.resolveSpaceMode
import app.expense.spaceKey
import app.expense.spaceMode
import app.expense.syncKeyOf
import app.export.PreparedExpenseExport
import app.export.ReceiptFiles
import app.json.ApiException
import app.json.ChunkedFileTransfer
import app.json.ImportSession
import app.json.RecordJsonMapper
import app.net.ApiClient
import app.operations.ChannelHandle
import app.secure.SecureStore
import com.smd.aiexpense.ExpenseApplication
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import javax.crypto.Cipher
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject

class WorkspaceViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set by runWithSession to the transfer it opened while that block runs; it is cleared only by
     * the same call, and only if no later call has replaced it.
     */
    @Volatile
    var activeSession: CloudSession? = null

    @Volatile
    var activeSessionKey: String? = null

    @Volatile
    var activeSessionCheckedAt: Long = 0L

    /**
     * Paired with activeSession. The liveness check of a ChunkedFileTransfer compares this with
     * the session id it was opened for, so a later runWithSession call makes every earlier
     * transfer report itself inactive.
     */
    @Volatile
    internal var activeSessionId: String? = null

    var pendingRequest: PendingRequest? = null
    var isRefreshing: Boolean = false
    var lastRefreshAt: Long = 0L
    var lastQueryText: String? = null

    /**
     * The cast requires the view model to be created with ExpenseApplication as its application;
     * any other Application subclass throws ClassCastException during construction.
     */
    internal val repository = (application as ExpenseApplication).repository
    internal val api = ApiClient()
    /**
     * Secure store named "ai_config". It holds the personal AI configuration and API key that
     * requestAiReply uses to call the model directly outside enterprise mode.
     */
    @JvmField internal val aiConfigStore = SecureStore(application, "ai_config")
    /**
     * Secure store named "cloud_session". Whether its config has a key decides at start-up between
     * restoring a sign-in and starting signed out. It also holds the encrypted identity, the
     * device id and the pending action id per space.
     */
    internal val aiState = SecureStore(application, "cloud_session")
    @JvmField internal val aiClient = AssistantAiClient()
    /**
     * Supplies the keystore key and the per-identity snapshot file for the offline ledger. It also
     * serves as the lock that makes writing and deleting that file exclusive.
     */
    internal val billingStore = SecureStore(application)
    internal val analytics = ReceiptFiles(application)
    /**
     * The only writable copy of the screen state; everything published through state derives from
     * it. The starting authState is RESTORING when a stored cloud session key exists and
     * SIGNED_OUT otherwise.
     */
    internal val uiState = MutableStateFlow(
        AppUiState(
            aiConfig = aiConfigStore.loadConfig(),
            authState = if (aiState.loadConfig().hasKey) AuthState.RESTORING else AuthState.SIGNED_OUT,
        ),
    )
    private val sessionMutex = Mutex()

    /** Serializes document sessions. */
    internal val dispatcher = Mutex()
    /**
     * The published state takes queryFocusId from this flow rather than from the value held in
     * uiState.
     */
    private val focusedRecordId = MutableStateFlow<String?>(null)

    /** The current cloud source. */
    internal val chatState = MutableStateFlow<CloudSource?>(null)
    /**
     * Set by pullChanges to the cloud source that was shown when a pull failed, and cleared by
     * enterLocalMode. isSnapshotCurrent compares it by identity with chatState to see whether that
     * stale source is still on screen.
     */
    internal var activeJob: CloudSource? = null
    /**
     * Cleared when a new cloud source becomes ready in onSessionReady.
     */
    internal var pendingSession: CloudSource? = null
    /**
     * Runs one task per OperationKind. Each change of its label list is passed to
     * ConfigStateReducer so the screen can show what is running; enqueueOperation shows a false
     * return from tryStart as a rejection.
     */
    internal val authMode: ChannelHandle = ChannelHandle(
        scope = viewModelScope,
        onListChanged = { ConfigStateReducer(this, 0)(authMode.labels) },
    )
    /**
     * Maps the SHA-256 hash of a request to the request id saved for it, so a repeated
     * submitAction reuses the earlier id. submitOperation removes an entry, keyed by the
     * execution's fingerprint, when the server rejects the request for good.
     */
    internal val prefs = application.getSharedPreferences("pending_cloud_operations", Context.MODE_PRIVATE)
    /**
     * Seeded at the current epoch milliseconds times 1000, so the numbers of a new run start far
     * above small counts. For example, a clock of 5_000 ms gives a seed of 5_000_000, and the
     * first incrementAndGet returns 5_000_001. Values serve as revisions, baselines and sequence
     * numbers.
     */
    internal val requestCounter = AtomicLong(System.currentTimeMillis() * 1_000)

    /** 会话代数；异步结果据此判断是否仍属当前会话。 */
    @Volatile
    internal var generation = 0L
    /**
     * Set once in init: "local_default" without a stored identity, otherwise the store's safe name
     * for that identity.
     */
    internal var activeSpaceKey: String? = null
    /**
     * While true, ensureActive throws CancellationException, which pauses invoice recognition at
     * its next checkpoint.
     */
    internal var dirty = false

    @Volatile
    var lastRequestAt = 0L

    /** 发票导入 id → 处理时分配的随机请求标识。 */
    internal val pendingRequests = LinkedHashMap<String, String>()
    /**
     * The ImportSession of the recognition run in progress; cancelImport sets its cancelled flag.
     */
    @Volatile
    internal var importSession: ImportSession? = null
    /**
     * Id of the import being recognised. cancelImport only flags the session while this is
     * non-null.
     */
    @Volatile
    internal var importingId: String? = null
    /**
     * Set by cancelImport.
     */
    private var importCancelled = false
    /**
     * Incremented by cancelImport. importInvoiceFiles passes the value read at launch to
     * ImportFilesJob together with the generation.
     */
    internal var importEpoch = 0L
    /**
     * Emptied by resetState and resetChatInput.
     */
    private val messageBuffer = ArrayList<String?>()
    /**
     * Import id to the token of the latest recognizeReceipt run for it. persistImportState drops
     * any save whose non-null token differs, so a superseded run cannot overwrite a newer one.
     */
    private val importTokens = LinkedHashMap<String, String>()

    /**
     * The flows are nested because a typed combine takes at most five; ChatStateBuilder merges the
     * local rows with the cloud source.
     */
    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<AppUiState> = combine(
        combine(
            combine(
                repository.expensesFlow,
                repository.claimsFlow,
                repository.claimItemsFlow,
                repository.approvalsFlow,
                repository.auditLogsFlow,
            ) { expenses, claims, items, approvals, logs ->
                Rows(expenses as List<Expense>, claims as List<ClaimEntity>, approvals as List<ApprovalEntity>, logs as List<AuditLogEntity>, items as List<ClaimItemEntity>, emptyList())
            },
            repository.activeEditSessionsFlow,
        ) { rows, sessions -> CopyWithSessions(rows, sessions as List<EditSessionEntity>).run() },
        repository.combinedFlow,
        repository.validationRules,
        // The cloud source travels with the state it belongs to: one joined before the other would show a signed-in space without its data.
        combine(uiState, focusedRecordId, chatState) { ui, focused, cloud -> ui.copy(queryFocusId = focused) to cloud },
    ) { rows, more, rules, (ui, cloud) ->
        // The indexes follow the order combinedFlow gives them.
        ChatStateBuilder(this).invoke(
            rows,
            ChatSnapshot(more[0] as List<ApplicationEntity>, more[1] as List<InvoiceEntity>, more[2] as List<AttachmentEntity>, more[3] as List<BusinessRuleEntity>, more[4] as List<ChatEntity>),
            rules as ValidationRulesEntity,
            ui,
            cloud,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        uiState.value,
    )
    private val requestHistory = ArrayList<String>()
    private var draftInput = ""
    private val inFlightRequests = LinkedHashMap<String, Long>()
    /**
     * Held around resolving an import's original in recognizeReceipt, so originals are resolved
     * one at a time across imports.
     */
    internal val queueMutex = Mutex()

    /**
     * Start-up restores the identity and pending action of the last space, then resumes a stored
     * sign-in in the background.
     */
    init {
        val identity = loadIdentity()
        // The identity is read from the encrypted store; if it is missing or cannot be parsed, the
        // device space key is used.
        activeSpaceKey = if (identity == null) "local_default" else aiConfigStore.safeSpaceName(identity)
        // The pending action id is looked up under spaceKey(), which falls back to the device key
        // while cloudActive is false.
        uiState.value = uiState.value.copy(cloud = identity, pendingActionId = aiState.loadPendingActionId(spaceKey()))
        if (aiState.loadConfig().hasKey) {
            if (!aiState.loadConfig().hasKey) {
                uiState.value = uiState.value.copy(authState = AuthState.SIGNED_OUT)
            } else if (!uiState.value.busy) {
                // Busy is raised before the restore is launched, so the screen shows the restore
                // label from its first frame.
                uiState.value = uiState.value.copy(
                    busy = true,
                    busyLabel = "正在恢复登录状态",
                    authState = AuthState.RESTORING,
                )
                // The restore runs on viewModelScope and is cancelled with the view model.
                viewModelScope.launch { restoreSession() }
            }
        }
    }

    /**
     * The message depends on the current space mode and auth state; see aiUnavailableMessage.
     */
    internal fun currentAiUnavailableMessage(): String = aiUnavailableMessage(uiState.value)

    /**
     * Queues a cloud operation record for saving. The snapshot and sequence number are taken on
     * the caller's thread before the IO launch, so the sequence numbers follow call order even
     * though the saves run concurrently. A null type or payload ends the launched job without
     * saving, and its sequence number is still used up.
     */
    fun recordCloudOperation(
        type: String?,
        targetId: String?,
        revision: Long?,
        payload: JSONObject?,
        writerToken: String,
    ) {
        val snapshot = uiState.value
        val sequence = requestCounter.incrementAndGet()
        viewModelScope.launch(Dispatchers.IO) {
            saveRecord(this@WorkspaceViewModel, snapshot, type ?: return@launch, targetId, revision, payload ?: return@launch, null, writerToken, sequence)
        }
    }

    /**
     * Each message gets a fresh random UUID as its id and is filed under the current sync key with
     * an empty source payload.
     */
    internal suspend fun appendChatMessage(role: String, content: String, subtitle: String = "") =
        UUID.randomUUID().toString().let { id ->
            repository.addChatMessage(role, content, subtitle, currentSyncKey(), id, "")
        }

    internal fun currentSyncKey(): String = syncKeyOf(uiState.value)

    /**
     * Space and sync key are the same value, so checks against either compare the same string.
     */
    internal fun currentSpaceKey(): String = currentSyncKey()

    /**
     * The actor of drafts and operation records is the enterprise id of the current state.
     */
    internal fun currentActorKey(): String = currentEnterpriseId()

    /**
     * Starts a task under one of three kinds: importing gives IMPORT, otherwise enterpriseAccess
     * gives AI, otherwise BUSINESS. For example, analyzeRequest and translateText run as AI and
     * verifyEnterprise runs as BUSINESS. The sync key is read now and passed to syncOperation, so
     * the task stays tied to the space it was started in.
     */
    internal fun enqueueOperation(
        displayLabel: String,
        enterpriseAccess: Boolean = false,
        importing: Boolean = false,
        identity: DraftIdentity? = null,
        operationType: String? = null,
        targetId: String? = null,
        payload: String? = null,
        block: suspend () -> Unit,
    ) {
        // AI requests are refused outright while the identity is changing; business and import
        // tasks are not checked here.
        if (enterpriseAccess && uiState.value.identityChanging) {
            uiState.value = uiState.value.copy(message = "正在切换身份，请稍后重试")
            return
        }
        val key = currentSyncKey()
        val kind = if (importing) OperationKind.IMPORT else if (enterpriseAccess) OperationKind.AI else OperationKind.BUSINESS
        val task: suspend () -> Unit = { syncOperation(this@WorkspaceViewModel, key, identity, operationType, targetId, payload, block) }
        val started = if (importing) {
            // Imports queue up behind a running import instead of being rejected.
            synchronized(authMode) {
                if (!authMode.running.containsKey(kind)) {
                    authMode.tryStart(kind, displayLabel, task)
                } else {
                    // The waiting import counts as started, so no rejection notice is shown for
                    // it.
                    authMode.waiting.getOrPut(kind) { ArrayDeque() }.addLast(displayLabel to task)
                    true
                }
            }
        } else {
            authMode.tryStart(kind, displayLabel, task)
        }
        // A refused task only leaves a notice: a background-processing hint for imports, an
        // AI-busy note, or the current busy label with a retry request.
        if (!started) {
            val current = uiState.value
            val notice = if (importing) {
                "票据正在后台处理，可在待处理票据中查看或暂停"
            } else if (enterpriseAccess) {
                "AI 正在处理上一条请求"
            } else {
                (uiState.value.busyLabel ?: "正在处理上一项操作") + "，请稍后重试"
            }
            uiState.value = current.copy(message = notice)
        }
    }

    /**
     * Runs as a BUSINESS task, so it is refused while another business operation holds that slot.
     */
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
        enqueueOperation(
            displayLabel = "正在验证企业身份",
            enterpriseAccess = false,
            importing = false,
        ) {
            signInEnterprise(this, invite, company, endpoint, username, password, name, setupCode, verificationToken)
        }
    }

    /**
     * Sends an empty JSON body to the given server action.
     */
    internal suspend fun callApi(path: String) = submitObject(path, JSONObject())

    /**
     * Ties a draft to the sync key and enterprise id of the state at call time; later checks
     * compare these with the current keys.
     */
    internal fun draftIdentity(scene: String, paymentExpenseId: String, idempotencyKey: String): DraftIdentity {
        val value = uiState.value
        return DraftIdentity(syncKeyOf(value), enterpriseIdOf(value), scene, paymentExpenseId, idempotencyKey)
    }

    /**
     * Converts cent totals to yuan with two decimals; for example, monthTotalCents 123456 becomes
     * "1234.56". When there is no top category, a placeholder word is used instead of a type name.
     */
    internal fun monthlySummaryReply(state: AppUiState): String {
        val monthTotal = String.format("%.2f", state.analysis.monthTotalCents / 100.0)
        val summary = state.analysis
        val pendingReimbursement = String.format("%.2f", summary.availableCents / 100.0)
        val topCategoryId = summary.topCategory
        val topCategory = if (topCategoryId != null) resolveTypeName(state, topCategoryId) else "暂无"
        return "本月费用 ¥" + monthTotal + "；待报销 ¥" + pendingReimbursement +
            "；待审批 " + summary.pendingApprovalCount + " 张。主要费用类型：" + topCategory +
            "。统计来自当前业务记录。"
    }

    internal fun currentEnterpriseId(): String = enterpriseIdOf(uiState.value)

    /**
     * Posts one page of a query result as an assistant message and focuses the screen on it.
     */
    internal suspend fun showQueryResult(response: JSONObject, state: AppUiState) {
        val result = response.getJSONObject("result")
        val key = syncKeyOf(state)
        // Fails before writing if the space changed since the state was captured.
        if (key != currentSyncKey()) {
            throw IllegalStateException("空间已切换，请重新查询")
        }
        // The id joins the query id and the page offset; queryId "q1" at offset 20 gives
        // "query-q1-20", so reposting the same page reuses the id.
        val messageId = "query-" + response.getString("queryId") + "-" + result.getInt("offset")
        val filters = response.getJSONObject("filters")
        val text = describeQuery(result, filters) { resolveTypeName(state, it.orEmpty()) }
        val subtitle = ledgerLabel(state)
        repository.addChatMessage("ASSISTANT", text, subtitle, key, messageId, response.toString())
        // Waits up to five seconds for the message to reach the published state and throws a
        // timeout otherwise, so focus is never set on a row the list does not yet have.
        withTimeout(5_000) {
            this@WorkspaceViewModel.state.first { s -> s.conversation.any { it.id == messageId } }
        }
        // Focus moves only if the space is still the same; the revision bump makes the screen
        // refocus even when the id is unchanged.
        if (key == currentSyncKey()) {
            uiState.value = uiState.value.copy(
                queryFocusId = messageId,
                queryFocusRevision = uiState.value.queryFocusRevision + 1L,
            )
        }
    }

    /**
     * Merges edited field values into the enterprise draft session of this identity and records
     * the new revision on the running request.
     */
    suspend fun saveDraftRecord(
        identity: DraftIdentity?,
        baseVersion: Long?,
        values: JSONObject,
    ) {
        // A null identity or a non-enterprise space is a no-op; a changed space or actor throws
        // instead.
        if (identity == null) return
        if (resolveSpaceMode(uiState.value) != SpaceMode.ENTERPRISE) return
        if (identity.spaceId != currentSpaceKey() || identity.actorId != currentActorKey()) throw IllegalStateException("身份已切换，请回到原空间继续")
        // This lookup matches space, actor, object type and target but not the writer token,
        // unlike findExisting.
        val current = (repository.activeEditSessionsFlow.first() as List<EditSessionEntity>).firstOrNull {
            it.spaceId == identity.spaceId && it.actorId == identity.actorId && it.objectType == identity.objectType &&
                    it.targetId == identity.targetId
        }
        // Stored values come first and incoming keys overwrite them; for example, stored
        // {"a":1,"b":2} plus {"b":3} gives {"a":1,"b":3}.
        val merged = JSONObject(current?.valuesJson ?: "{}")
        values.keys().forEach { key -> merged.put(key, values.get(key)) }
        // A new baseline revision per save; the committed row must carry exactly this value.
        val baseline = requestCounter.incrementAndGet()
        val writesSession: suspend () -> EditSessionEntity = {
            ActivateClaimRecord(
                repository,
                identity.spaceId,
                identity.actorId,
                identity.objectType,
                identity.targetId,
                identity.writerToken,
                baseline,
                baseVersion,
                merged.toString(),
                1,
            ).activate()
        }
        // The activation runs inside one Room transaction and returns the row as committed.
        val committed = repository.database.withTransaction(writesSession)
        // A row that is no longer ACTIVE, has another writer, or has a different revision means a
        // concurrent save won, so this save reports a conflict.
        if (committed.state != "ACTIVE" || committed.writerToken != identity.writerToken || committed.localRevision != baseline) {
            throw IllegalStateException("这份草稿正在核对或已更新，请先核对原操作")
        }
        // Points the running request at the session that was just committed.
        val context = requireNotNull(coroutineContext[PendingRequestsContext.Key] as PendingRequestsContext?)
        // The request keeps an action id it already has. Only when it has none does it adopt the
        // pending action, and only if the committed session is the assistant's session.
        val previous = context.source.actionId
        val state = uiState.value
        val session = state.pendingActionId.takeIf { committed.sessionId == state.assistantSessionId }
        context.source = context.source.copy(
            draftId = committed.sessionId,
            writer = committed.writerToken,
            revision = baseline,
            actionId = previous ?: session,
        )
    }

    /**
     * Refuses to change a draft while any operation record of its space and actor still points at
     * its session id. A draft with no session is not checked.
     */
    suspend fun verifyNoPendingConfirm(identity: DraftIdentity) {
        val existing = findExisting(identity) ?: return
        val operations = repository.getChatMessages(existing.spaceId, existing.actorId)
        if (operations.any { it.source.draftId == existing.sessionId }) {
            throw IllegalStateException("原操作结果待核对，暂时无法修改或关闭这份草稿")
        }
    }

    /**
     * A stored base version of null skips the check. Otherwise any difference throws; for example,
     * stored 3 against passed 4 fails, while stored 3 against passed 3 passes.
     */
    suspend fun checkRecordUnchanged(identity: DraftIdentity, baseVersion: Long?) {
        val current = findExisting(identity) ?: return
        if (current.baseVersion != null && current.baseVersion != baseVersion) {
            throw IllegalStateException("这张单据已更新，请核对差异后继续；当前草稿仍保留")
        }
    }

    /**
     * Removes the assistant's open question for this session from both the stored action and the
     * screen.
     */
    suspend fun dismissQuestion(session: EditSessionEntity) {
        val state = uiState.value
        // Only the assistant's own session, in the current sync key, with a question shown, is
        // handled; anything else returns quietly.
        if (session.sessionId != state.assistantSessionId) return
        if (session.spaceId != getSyncKey(state) || state.assistantQuestion == null) return
        state.pendingActionId?.let { actionId ->
            repository.getActionJson(actionId)?.let { source ->
                val json = JSONObject(source)
                json.remove("question")
                repository.updateActionJson(actionId, json.toString())
            }
        }
        // The question is cleared only if the pending action has not changed since the start, so a
        // newer action keeps its question.
        uiState.update { current ->
            if (current.pendingActionId == state.pendingActionId) current.copy(assistantQuestion = null) else current
        }
    }

    /**
     * Records an operation for the draft identity. If the draft is the assistant's session, the
     * pending action is also marked CONFIRMED and a receipt message is posted.
     */
    suspend fun saveAndConfirm(identity: DraftIdentity?) {
        if (identity == null) return
        val existing = findExisting(identity)
        // Computed before the insert. It requires a non-null assistant session id, so a missing
        // session never counts as linked.
        val linked =
            existing?.sessionId == uiState.value.assistantSessionId && uiState.value.assistantSessionId != null
        val baseline = requestCounter.incrementAndGet()
        repository.insertOperation(
            identity.spaceId,
            identity.actorId,
            identity.objectType,
            identity.targetId,
            identity.writerToken,
            baseline,
        )
        if (!linked) return
        uiState.value.pendingActionId?.let { saveEditState(it, "CONFIRMED") }
        // A failure to post the receipt message does not fail the save.
        runCatching { appendChatMessage("ASSISTANT", "草稿已在表单保存。", "业务保存回执") }
    }


    /**
     * Writes the chosen expenses to a CSV or PDF file off the main thread and offers it as the
     * single pending export.
     */
    internal suspend fun exportFile(entries: List<Expense>, period: String, pdf: Boolean) {
        val s = state.value
        // Requires an authenticated or offline state, a sync key equal to the current space, no
        // identity change in progress and the same cloud identity in both states.
        require(s.authState == AuthState.AUTHENTICATED || s.authState == AuthState.OFFLINE) {
            "请先进入已授权的空间"
        }
        val currentState = uiState.value
        check(s.getSyncKey() == currentSpaceKey() && !currentState.identityChanging && s.cloud == currentState.cloud) {
            "空间正在切换，请稍后重试"
        }
        // Only one prepared export may exist; it must be shared or closed first.
        check(uiState.value.pendingExport == null) { "请先处理已生成的导出文件" }
        val latest = s.expenses
        val current = latest.associateBy { it.id }
        // Each entry must equal the published row with the same id, so an edited or deleted
        // expense aborts the export; for example, a newer version of one row makes the whole check
        // fail.
        require(entries.all { current[it.id] == it }) { "导出范围内数据或身份已变化，请刷新后重试" }
        val exportScope = currentSpaceKey()
        val token = generation
        val files = ReceiptFiles(getApplication<Application>())
        // The label names the company and whether the data is the last sync or the offline cache,
        // or names the device space when there is no cloud identity.
        val space = s.cloud?.let { "${it.company} · ${if (s.cloudActive) "最近同步数据" else "离线缓存数据"}" } ?: "本机体验空间"
        val file = withContext(Dispatchers.IO) {
            ExportFileWriter(files, ArrayList(entries), space, period, pdf, s)()
        }
        // If the space or generation changed while the file was written, the file is deleted and
        // the result is discarded as a cancellation.
        if (token != generation || exportScope != currentSpaceKey()) {
            file.delete()
            throw CancellationException("导出期间身份已变化")
        }
        uiState.value = uiState.value.copy(
            pendingExport = PreparedExpenseExport(
                file = file,
                period = period,
                rowCount = entries.size,
                pdf = pdf,
                scope = exportScope,
                generation = token,
                saving = false,
                notice = null,
                originalBackup = false
            )
        )
    }

    /**
     * Outside an active cloud session nothing is fetched. Any failure other than cancellation
     * marks the enterprise AI as not yet synced instead of throwing.
     */
    internal suspend fun refreshAiStatus() {
        val cloud = uiState.value.cloudActive
        if (!cloud) return
        try {
            uiState.value = uiState.value.copy(
                aiService = parseAiConfig(callApi("aiStatus"))
            )
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            uiState.value = uiState.value.copy(
                aiService = AiAvailability(
                    reason = "enterprise",
                    detail = "企业 AI 状态暂未同步，请刷新"
                )
            )
        }
    }

    /**
     * Restores the newest pending assistant action of the current space after start-up or a space
     * change, or marks it EXPIRED when it can no longer apply.
     */
    internal suspend fun resolvePendingRecord() {
        val scope = currentSpaceKey()
        val token = generation
        // Waits until the published state has caught up with the space key read above.
        val auth = state.first { it.getSyncKey() == scope }
        // Index 4 of combinedFlow holds the chat rows.
        val pending = (repository.combinedFlow.first()[4] as List<ChatEntity>)
            .filter { it.scope == scope && PendingActionStore.parseStoredState(it.actionJson) == "PENDING" }
            .maxByOrNull { it.createdAt }
            ?: return
        // Any of these changes while waiting ends recovery without touching the stored action.
        val currentAuth = auth
        if (
            token != generation ||
            scope != currentSpaceKey() ||
            uiState.value.pendingAction != null ||
            uiState.value.authState !in setOf(AuthState.AUTHENTICATED, AuthState.OFFLINE)
        ) {
            return
        }
        if (PendingActionStore.parseStoredState(pending.actionJson) != "PENDING") return
        // A blank value or the text "null" counts as no session id.
        val sessionId = runCatching {
            JSONObject(pending.actionJson ?: "").optString("sessionId")
                .takeUnless { it.isBlank() || it == "null" }
        }.getOrNull()
        var editSession = if (sessionId == null) null else repository.dao.getEditSession(sessionId)
        // A session counts only if it is ACTIVE and belongs to this space and this enterprise
        // actor; otherwise it is treated as missing.
        if (
            editSession == null ||
            editSession.state != "ACTIVE" ||
            editSession.spaceId != scope ||
            editSession.actorId != currentAuth.getEnterpriseId()
        ) {
            // 会话不可用时按缺失处理
            editSession = null
        }
        if (token != generation || scope != currentSpaceKey()) return
        // An action that names a session which is gone can no longer be resumed.
        if (sessionId != null && editSession == null) {
            saveEditState(pending.id, "EXPIRED")
            return
        }
        // A live session is converted to a draft action; without a session id, the action stored
        // in the JSON is used. A conversion error yields null.
        val draft = if (editSession != null) {
            runCatching {
                DraftActionConverter.toDraftAction(editSession, currentAuth)
            }.getOrNull()
        } else {
            PendingActionStore.parseStoredAction(pending.actionJson)
        }
        val stale = draft?.let { ActionRules.findStaleReference(it, currentAuth.toCacheState()) }
        val tail = repository.getChatMessages(scope, currentAuth.getEnterpriseId())
        // The action expires when no draft can be built, or when it refers to outdated data and no
        // operation record references it. For example, a stale draft that still has a matching
        // record is kept for checking.
        if (draft == null || (stale != null && tail.none { it.source.actionId == pending.id })) {
            saveEditState(pending.id, "EXPIRED")
            return
        }
        // The question is read from the stored JSON, and a blank value shows no question.
        uiState.value = uiState.value.copy(
            assistantSessionId = sessionId,
            assistantQuestion = runCatching { JSONObject(pending.actionJson ?: "").optString("question") }.getOrNull()?.takeIf { it.isNotBlank() },
            pendingAction = draft,
            pendingActionId = pending.id
        )
    }

    /**
     * Maps a document's resulting state to its status line; an unknown state gets a generic
     * completion text.
     */
    internal fun statusLabel(state: String): String {
        return when (state) {
            "APPROVED" -> "已同意"
            "REJECTED" -> "已驳回"
            "RETURNED" -> "已退回修改"
            "PAID" -> "已登记付款"
            "CANCELLED" -> "已取消并释放费用"
            "DRAFT" -> "已撤回提交"
            "SUBMITTED" -> "已提交，等待审批"
            else -> "操作已完成"
        }
    }

    /**
     * enterLocalMode sets its own notice first; this one replaces it.
     */
    fun switchToLocalSpace() {
        enterLocalMode()
        val oldValue = uiState.value
        uiState.value = oldValue.copy(message = "已切换本机体验空间；企业云端数据仍保留")
    }

    /**
     * Clears the pending action and its focus only when the given id is the current one; a null id
     * matches when no action is pending.
     */
    fun clearSpaceIfCurrent(pendingActionId: String?) {
        if (uiState.value.pendingActionId == pendingActionId) {
            val oldValue = uiState.value
            uiState.value = oldValue.copy(
                queryFocusId = null,
                confirmationText = null,
                pendingAction = null,
                pendingActionId = null
            )
        }
    }

    fun clearPending() {
        val oldValue = uiState.value
        uiState.value = oldValue.copy(pendingInvoices = emptyList())
    }

    /**
     * Every server call is moved to the IO dispatcher here.
     */
    suspend fun submitObject(
        path: String,
        body: JSONObject
    ): JSONObject {
        return withContext(Dispatchers.IO) {
            enterpriseFetchJob(this@WorkspaceViewModel, path, body)
        }
    }

    /**
     * The device key is used when the cloud session is inactive or has no tenant id. For example,
     * an active session of tenant "t1" gives "t1", and an inactive one gives "local:" plus the
     * device id.
     */
    internal fun spaceKey(): String {
        if (!this.uiState.value.cloudActive) {
            return "local:${aiState.getOrCreateDeviceId()}"
        }
        return this.uiState.value.cloud?.tenantId
            ?: "local:${aiState.getOrCreateDeviceId()}"
    }

    fun appContext(): Context {
        return getApplication<Application>()
    }

    /**
     * Sends the last sync time as the sync token with a fresh operation id on each call. When
     * lastSyncedAt is null, org.json leaves the token out.
     */
    internal suspend fun syncRequest(action: String): JSONObject {
        return withContext(Dispatchers.IO) {
            enterpriseFetchJob(
                this@WorkspaceViewModel,
                action,
                JSONObject().put("sync_token", uiState.value.lastSyncedAt)
                    .put("operation_id", UUID.randomUUID().toString())
            )
        }
    }

    /**
     * Stages an edited assistant action as the new pending action, or expires the staged copy if
     * the space or pending action changed meanwhile.
     */
    internal suspend fun refreshSpace(
        action: AssistantAction,
        snapshot: AppUiState,
        confirmation: String?
    ) {
        val key = snapshot.getSyncKey()
        val enterpriseId = snapshot.getEnterpriseId()
        val expectedGeneration = generation
        if (key != currentSpaceKey()) {
            throw IllegalStateException("空间已切换，请重新发起请求")
        }
        // Editing is refused while an operation record still references the action being replaced.
        if (repository.getChatMessages(key, enterpriseId).any { record ->
                val actionId = record.source.actionId
                actionId != null && actionId == snapshot.pendingActionId
            }) {
            throw IllegalStateException("原操作结果待核对，请先核对后再修改确认内容")
        }
        // The staging job runs inside the repository's change block.
        val staged = repository.applyChanges {
            StageActionJob(snapshot, this, action, confirmation, key, enterpriseId)()
        }
        // A cancellation during staging stops here, before the session is re-staged or anything is
        // published.
        currentCoroutineContext().ensureActive()
        if (staged.sessionId != null) {
            // Staging a session may take at most ten seconds; a timeout throws and nothing is
            // published.
            withTimeout(10000L) {
                stageAction(key, staged)
            }
        }
        // Only publish the result if the space and the pending action are still the ones this request started from
        if (expectedGeneration == generation && currentSpaceKey() == key &&
            uiState.value.pendingActionId == snapshot.pendingActionId
        ) {
            val freshState = uiState.value
            uiState.value = freshState.copy(
                queryFocusId = staged.sessionId,
                confirmationText = confirmation,
                pendingAction = staged.action,
                pendingActionId = staged.id
            )
            return
        }
        // The staged copy is marked EXPIRED so later recovery does not resume it.
        saveEditState(staged.id, "EXPIRED")
    }

    /** Keeps the signed-in snapshot as the offline ledger: the envelope SnapshotCacheReader reads. */
    private fun upsertWorkspaceInvoice(identity: CloudIdentity, snapshot: JSONObject) = synchronized(billingStore) {
        // AES-GCM with the keystore key. The identity's cache key is bound as associated data, so
        // a file cannot be decrypted as the snapshot of another identity.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, billingStore.getOrCreateKeystoreKey())
            updateAAD(SecureStore.cacheKey(identity).toByteArray(Charsets.UTF_8))
        }
        // The snapshot is wrapped with its save time.
        val plain = JSONObject().put("savedAt", System.currentTimeMillis()).put("snapshot", snapshot).toString()
        val sealed = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        val file = billingStore.snapshotFile(identity)
        // The file is written through start, finish or fail, so a failed write is abandoned and
        // the error is rethrown.
        val out = file.startWrite()
        try {
            // Layout: one format byte of value 1, then the cipher's IV, then the ciphertext with
            // its GCM tag.
            out.write(byteArrayOf(1) + cipher.iv + sealed)
            file.finishWrite(out)
        } catch (e: Exception) {
            file.failWrite(out)
            throw e
        }
    }

    /**
     * Only the notice message is cleared.
     */
    fun resetSyncFlags() {
        val oldValue = uiState.value
        uiState.value = oldValue.copy(message = null)
    }

    /**
     * Pulls changes and loads them as a new cloud source. A failure keeps the current source,
     * marks the business state stale and returns false; cancellation is rethrown.
     */
    internal suspend fun pullChanges(): Boolean {
        return try {
            loadSession(syncRequest("pull"), false)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Records which source was shown when the pull failed; isSnapshotCurrent reports it as
            // stale.
            activeJob = chatState.value
            val oldValue = uiState.value
            uiState.value = oldValue.copy(businessStateStale = true)
            false
        }
    }

    fun clearLastSyncedAt() {
        val oldValue = uiState.value
        uiState.value = oldValue.copy(lastSyncedAt = null)
    }

    /**
     * Runs as a BUSINESS task that looks the draft up by its session id.
     */
    fun openDraft(draft: EditSessionEntity) {
        enqueueOperation("正在打开草稿", block = { DraftLookup(this, draft.sessionId) })
    }

    /**
     * A fresh revision makes the edit screen reload even when the same session id is requested
     * twice.
     */
    internal fun resumeSession(session: EditSessionEntity) {
        uiState.value = uiState.value.copy(draftReloadSessionId = session.id, draftReloadRevision = requestCounter.incrementAndGet(), routeRequest = "assistant_edit/" + session.id)
    }

    /**
     * Drops the chat buffer, any draft conflict, pending invoices, the assistant's session and
     * pending action, and the last sync time.
     */
    fun resetState() {
        messageBuffer.clear()
        val oldValue = uiState.value
        uiState.value = oldValue.copy(
            draftConflict = null
        )
        val freshState = uiState.value
        uiState.value = freshState.copy(
            pendingInvoices = emptyList(),
            assistantSessionId = null,
            assistantQuestion = null,
            queryFocusId = null,
            pendingAction = null,
            pendingActionId = null,
            lastSyncedAt = null
        )
    }

    /** The enterprise configuration conversation: its turns and the space it was started in. */
    internal val configHistory = ArrayList<JSONObject>()
    /**
     * The space the configuration conversation was started in; clearAll does not reset it.
     */
    internal var proposalSpaceKey: String? = null

    /** Ends the enterprise configuration conversation: its turns and the shown question and proposal. */
    fun clearAll() {
        configHistory.clear()
        uiState.value = uiState.value.copy(configurationKind = "", configurationQuestion = "", configurationProposal = null)
    }

    /**
     * True only while the cloud session is active and the shown source is the same object that a
     * failed pull recorded. For example, after a failed pull and before the next successful one,
     * this is true.
     */
    fun isSnapshotCurrent(): Boolean {
        return uiState.value.cloudActive && activeJob != null && activeJob === chatState.value
    }

    /**
     * Cancels AI and import tasks, bumps the generation, and removes the export, the offline
     * snapshot and the stored identity and key. Business tasks are not cancelled.
     */
    fun wipeLocalState() {
        authMode.cancel(OperationKind.AI)
        authMode.cancel(OperationKind.IMPORT)
        generation++
        deleteCurrentFile()
        (uiState.value.cloud ?: loadIdentity())?.let { identity ->
            runCatching {
                synchronized(billingStore) {
                    billingStore.snapshotFile(identity).delete()
                }
            }
        }
        val store = aiState
        val namePattern = Pattern.compile("^[a-z_]{1,40}$")
        if (!namePattern.matcher("identity").matches()) {
            throw IllegalArgumentException("安全存储名称无效")
        }
        // Removing the identity ciphertext and IV means loadIdentity can no longer read the
        // identity back.
        store.prefs.edit().remove("identity_ciphertext").remove("identity_iv").apply()
        aiState.clearStoredKey()
    }

    fun elapsedRealtime(): Long {
        return android.os.SystemClock.elapsedRealtime()
    }

    /**
     * Runs the block with a chunked file transfer bound to the current space and marks the screen
     * busy.
     */
    internal suspend fun <T> runWithSession(
        sessionId: String?,
        block: suspend (ChunkedFileTransfer) -> T
    ): T {
        // Read before waiting for the lock and checked again after it, so a space change while
        // queued aborts the call.
        val key = spaceKey()
        return dispatcher.withLock {
            currentCoroutineContext().ensureActive()
            if (key != spaceKey()) {
                throw IllegalStateException("空间已切换，请重新打开原件")
            }
            // The transfer sends its parts through submitObject and reports itself live only while
            // the space and the active session id are unchanged.
            val session = ChunkedFileTransfer(
                getApplication<Application>(),
                key,
                { path, body -> submitObject(path, body) },
                { spaceKey() == key && activeSessionId == sessionId }
            )
            activeSession = session
            activeSessionId = sessionId
            val oldValue = uiState.value
            uiState.value = oldValue.copy(busy = true)
            try {
                block(session)
            } finally {
                // Only the call that still owns the slot clears it and drops busy; a later call
                // that replaced it keeps its own state.
                if (activeSession === session) {
                    activeSession = null
                    activeSessionId = null
                    val freshState = uiState.value
                    uiState.value = freshState.copy(busy = false)
                }
            }
        }
    }

    /**
     * Runs an assistant business action; in enterprise mode it is recorded and submitted as a cloud execution.
     *
     * @param keyName Operation name, part of the request hash.
     * @param payload Payload of the operation.
     * @param block Local execution path used outside enterprise mode, run in one Room transaction.
     * @return The block's result, or the receipt of the cloud execution.
     */
    internal suspend fun submitAction(keyName: String, payload: JSONObject, block: suspend () -> SaveResult): SaveResult {
        // Outside enterprise mode the block runs locally in one Room transaction.
        if (spaceMode(uiState.value) != SpaceMode.ENTERPRISE) return repository.database.withTransaction { block() }
        // Enterprise execution needs the request context of the running operation; requireNotNull
        // throws without it.
        val context = requireNotNull(coroutineContext[PendingRequestsContext.Key] as PendingRequestsContext?)
        // Any operation record still waiting for a check in this space and actor blocks a new
        // action, as does a shown snapshot left by a failed pull.
        check(repository.getChatMessages(currentSpaceKey(), currentActorKey()).isEmpty()) { "上一项操作结果待核对，请先核对后再办理" }
        check(!isSnapshotCurrent()) { "请先刷新企业数据，再继续办理；上一项操作已有执行回执" }
        val playerArgs = JSONObject(payload.toString())
        // For create actions the client-side id is removed before hashing, so retries of the same
        // content produce the same hash.
        if (keyName in listOf("createExpense", "createClaim")) playerArgs.remove("id")
        // The hash covers endpoint, tenant, user, action name and arguments, written as 64 hex
        // digits; a change in any of them gives a new request.
        val requestHash = MessageDigest.getInstance("SHA-256").digest(
            "${uiState.value.cloudEndpoint}${uiState.value.cloud?.tenantId.orEmpty()}${uiState.value.cloud?.userId.orEmpty()}$keyName$playerArgs".toByteArray(),
        ).joinToString("") { "%02x".format(it) }
        val spaceId = currentSpaceKey()
        val actorId = currentActorKey()
        val summary = playerArgs.toString()
        // 已保存的请求标识以请求哈希为键。
        val cachedRequestId = prefs.getString(requestHash, null)
        // The execution row is written with the saved request id, if any, so a retry of the same
        // hash reuses the earlier request.
        val execution = repository.submitExecutionCoroutine(
            spaceId,
            actorId,
            context.source,
            requestHash,
            cachedRequestId,
            keyName,
            summary,
        )
        val request = submitOperation(execution)
        // After the server accepts, changes are pulled. The request is added to the context only
        // if the pull succeeded; otherwise the receipt message notes that the data still needs a
        // refresh.
        val synced = pullChanges()
        if (synced) context.requests += request
        return SuccessResult(
            requireNotNull(request.receiptId),
            request.receiptMessage.orEmpty() + if (synced) "" else "，已收到云端执行回执，数据待刷新",
        )
    }

    /** 从当前空间的发票导入中移除指定发票：移空且处于审核阶段时写入操作，否则更新导入内容。 */
    internal suspend fun processInvoiceImports(invoiceId: String) {
        val state = uiState.value
        // Only INVOICE_IMPORT sessions of this space and actor are searched, and every import
        // holding the invoice is changed.
        val sessions = (repository.activeEditSessionsFlow.first() as List<EditSessionEntity>).filter {
            it.spaceId == spaceKey(state) && it.actorId == actorKey(state) && it.objectType == "INVOICE_IMPORT"
        }
        for (session in sessions) {
            val invoiceImport = parseInvoiceImport(session.valuesJson)
            val invoice = invoiceImport.invoices
            if (invoice.none { it.invoiceId == invoiceId }) continue
            // Each affected import gets a fresh random request id.
            pendingRequests[invoiceImport.id] = UUID.randomUUID().toString()
            val list = invoice.filterNot { it.invoiceId == invoiceId }
            // An import left with no invoices while in review gets an operation record; otherwise
            // the shortened list is saved. For example, removing the only invoice of a REVIEW
            // import records the operation.
            if (list.isEmpty() && invoiceImport.phase == ImportStatus.REVIEW) {
                val requestId = requestCounter.incrementAndGet()
                repository.insertOperation(session.spaceId, session.actorId, session.objectType, session.targetId, invoiceImport.id, requestId)
            } else {
                persistImportState(state, invoiceImport.copy(invoices = list), null)
            }
        }
    }

    /** 为会话建立审核草稿；仍属当前会话与空间时切到助手页并展示它。 */
    suspend fun postResultMessage(session: EditSessionEntity) {
        val state = uiState.value
        val gen = generation
        val draftHash = UUID.randomUUID().toString()
        // The review draft is written in one change block with a random hash.
        val applyChanges = repository.applyChanges { draftReviewTask(session, state, draftHash) }
        // Waits up to ten seconds for the session to appear in the published state; a timeout
        // throws before the route changes.
        withTimeout(10_000L) {
            this@WorkspaceViewModel.state.first { s -> s.editSessions.any { it.id == session.id } }
        }
        // A space or generation change during the wait leaves the screen where it is.
        if (gen != generation || currentSpaceKey() != spaceKey(state)) return
        uiState.value = uiState.value.copy(
            routeRequest = "assistant",
            assistantSessionId = session.id,
        )
    }

    /**
     * Order matters: resetState and wipeLocalState run first, then the source is dropped and the
     * state shows signed out with the server's message and a default AI config.
     */
    internal fun clearSessionOnError(error: ApiException) {
        resetState()
        wipeLocalState()
        chatState.value = null
        val value = uiState.value
        uiState.value = value.copy(
            cloud = null,
            cloudActive = false,
            authState = AuthState.SIGNED_OUT,
            message = error.message,
            aiConfig = AppUiState().aiConfig,
        )
    }

    /**
     * Keeps only each invoice's id and version; for example, [{"id":"i1","version":2}].
     */
    internal fun toJsonArray(list: List<InvoiceEntity>): JSONArray = JSONArray(list.map { JSONObject().put("id", it.id).put("version", it.version) })

    /**
     * Routes the screen to the page and posts an assistant message. The upload and camera ids are
     * not in the label map, but they get their own hint instead of a label.
     */
    internal suspend fun openPage(id: String) {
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
        uiState.value = uiState.value.copy(routeRequest = id)
        // 发票类提示上传或拍摄，其余提示已打开的页面。
        appendChatMessage(role = "ASSISTANT", content = if (id in listOf("upload_invoice", "camera_invoice")) "上传或拍摄发票，核对票面后可生成费用。" else "已打开${label}，需要我继续时随时说。", subtitle = "已打开页面，未写入数据")
    }

    /**
     * An export is found only by file name, in the current sync key and generation, while
     * authenticated or offline; any generation bump makes it unreachable.
     */
    internal fun findExport(name: String): PreparedExpenseExport? {
        val state = uiState.value
        return state.pendingExport?.takeIf {
            it.file.name == name && it.scope == state.getSyncKey() && it.generation == generation && state.authState in
                    listOf(AuthState.AUTHENTICATED, AuthState.OFFLINE)
        }
    }

    /**
     * An active cloud session uses the enterprise AI flag; an offline enterprise identity gives
     * false; the device space needs a stored personal key.
     */
    internal fun AppUiState.isSyncEnabled(): Boolean =
        if (cloudActive) aiService.enabled else if (cloud != null && authState == AuthState.OFFLINE) false else aiConfigStore.loadConfig().hasKey

    fun syncCompanyData() {
        enqueueOperation("正在同步企业数据", block = { refreshSync() })
    }

    /** 刷新云端数据 (DraftContent names it by reflection, so it is a member). */
    fun refreshCloud() = syncCompanyData()

    /** Sets the waiting draft conflict aside (DraftContent kind 2); the draft itself stays. */
    fun dismissDraftConflict() {
        uiState.value = uiState.value.copy(draftConflict = null)
    }

    /**
     * Sets the invoice import shown as active; null clears it.
     */
    fun setSpaceId(newId: String?) {
        uiState.value = uiState.value.copy(activeInvoiceImportId = newId)
    }

    /**
     * Runs SubmitDraftJob as a BUSINESS task, so it is refused while another business task runs.
     */
    internal fun verifyLatest(
        identityScopeId: String,
        identityUserId: String?,
        recordId: String,
        expectedVersion: Long?,
        record: JSONObject,
        writerToken: String
    ) {
        enqueueOperation(
            "正在核对最新内容",
            block = SubmitDraftJob(
                this@WorkspaceViewModel,
                identityScopeId,
                identityUserId,
                expectedVersion,
                record,
                writerToken,
                recordId
            )::run
        )
    }

    /**
     * The server verifies and saves the enterprise AI configuration; onSaved is handed to the job.
     */
    internal fun saveAiConfig(onSaved: () -> Unit, baseUrl: String, model: String, apiKey: String?, enabled: Boolean) {
        enqueueOperation(
            "正在由服务端验证并保存企业 AI 配置",
            block = SetAiConfigJob(this@WorkspaceViewModel, baseUrl, model, enabled, apiKey, onSaved)::run
        )
    }

    /**
     * A success shows its message and sets the saved id only when an operation label is given;
     * validation errors replace the issue list.
     */
    internal fun applyResult(result: SaveResult, operationLabel: String?) {
        uiState.value = when (result) {
            is SuccessResult -> uiState.value.copy(
                message = result.message,
                savedId = operationLabel?.let { result.id },
                savedKind = operationLabel
            )

            is ValidationErrors -> uiState.value.copy(
                issues = result.issues
            )
        }
    }

    /**
     * Sends one command with its payload and operation id, asking for a paged snapshot, and stores
     * the server's receipt.
     */
    internal suspend fun submitOperation(b: CloudExecution): CloudExecution {
        val response = try {
            submitObject(
                FIELD_COMMAND, JSONObject().put(FIELD_COMMAND, b.command).put(
                    FIELD_PAYLOAD, JSONObject(b.payload)
                ).put(FIELD_OPERATION_ID, b.operationId)
                    .put("snapshotMode", "pages")
            )
        } catch (e: ApiException) {
            // A non-retryable 4xx response gets the repository's markInvoiceUsed call and loses
            // its saved request id, so the next attempt starts a new request; for example, a 409
            // clears it while a 503 keeps it. The error is rethrown in both cases.
            if (e.httpStatus in 400..499 && !e.isRetryable) {
                repository.markInvoiceUsed(b)
                prefs.edit().remove(b.fingerprint).apply()
            }
            throw e
        }
        val id = response.optString(RESULT_ID_JSON_FIELD)
        // A reply without a result id is treated as unconfirmed and throws.
        require(!id.isNullOrBlank()) { "操作结果待核对，请核对原操作后再办理" }
        return CloudExecution(
            b.rowId,
            b.operationId,
            b.fingerprint,
            b.command,
            b.payload,
            b.source,
            response.getString(RESULT_ID_JSON_FIELD),
            response.optString("message", "操作成功")
        ).also {
            // The receipt is saved before it is returned.
            repository.saveClaimResult(it)
        }
    }

    /**
     * Replaces the whole issue list with this single issue.
     */
    internal fun setError(message: String, code: String = "input") {
        uiState.value = uiState.value.copy(issues = listOf(ValidationIssue(code, message, true)))
    }

    /**
     * Runs as an AI task, so it is refused while the identity is changing or another AI request
     * runs.
     */
    fun analyzeRequest(text: String) {
        enqueueOperation(
            "正在理解请求与核对作用对象",
            enterpriseAccess = true,
            block = AssistantReplyTask(this@WorkspaceViewModel, text)::run
        )
    }

    /**
     * Returns null when no matching export exists; an empty or missing file throws instead.
     */
    fun createShareIntent(id: String): Intent? = findExport(id)?.let { exported ->
        val application = getApplication<Application>()
        require(exported.file.isFile && exported.file.length() > 0L) { "文件已过期，请重新导出" }
        val media = if (exported.pdf) "application/pdf" else "text/csv"
        // The authority is the package name plus ".files" and must match the app's FileProvider
        // entry, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(application, "${application.packageName}.files", exported.file)
        // The chooser carries a read grant for the content URI.
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType(media).putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
            "分享${exported.kindLabel}"
        )
    }

    /**
     * Any failure to decrypt, or a missing field in the JSON, yields null.
     */
    fun loadIdentity(): CloudIdentity? = runCatching { aiState.decryptString(IDENTITY_KEY) }.getOrNull()?.let { json ->
        runCatching {
            val o = JSONObject(json)
            CloudIdentity(
                o.getString("userId"),
                o.getString("name"),
                o.getString("tenantId"),
                o.getString("company"),
                o.getString("role")
            )
        }.getOrNull()
    }

    /**
     * Recognises one invoice import page by page and stores the result on its INVOICE_IMPORT session. True when
     * nothing is left to do (the import is gone, already in review, or all its pages are done), false when the run
     * failed or was paused. [manual] forces MANUAL mode: one empty invoice per page for the user to fill in.
     */
    internal suspend fun recognizeReceipt(state: AppUiState, importId: String, manual: Boolean): Boolean {
        // A missing session counts as done, as does an import already in review.
        val found = repository.findActiveEditSession(state.getSyncKey(), state.getEnterpriseId(), importId)
            ?.let { parseInvoiceImport(it.toString()) } ?: return true
        if (found.phase == ImportStatus.REVIEW) return true
        val token = UUID.randomUUID().toString()
        // Every save below carries this run's token, so a save of an older run of the same import is dropped.
        importTokens[found.id] = token
        // An earlier error is cleared when the run starts.
        var current = found.copy(mode = if (manual) ImportSource.MANUAL else found.mode, phase = ImportStatus.PROCESSING, error = "")
        // A fresh session per run; the finally block compares it by identity.
        val session = ImportSession()
        try {
            // Checkpoints like this abort when the space changed or processing is paused.
            ensureActive(state, this)
            importSession = session
            importingId = current.id
            // The first save marks the import PROCESSING under this run's token.
            persistImportState(state, current, token)
            // The original is retained once and kept on the import, so later runs skip this step.
            val file = current.file ?: queueMutex.withLock { withContext(Dispatchers.IO) { resolveLink(this@WorkspaceViewModel, current) } }
            current = current.copy(file = file)
            persistImportState(state, current, token)
            ensureActive(state, this)
            // In an enterprise ledger, access is confirmed with the server first; a failure ends
            // the run as FAILED.
            val enterprise = isEnterpriseLedger(state)
            if (enterprise) callApi("enterpriseAccess")
            // Service recognition is refused outside an enterprise ledger.
            if (current.mode == ImportSource.SERVICE && !enterprise) {
                throw IllegalStateException("\u672c\u673a\u7a7a\u95f4\u4e0d\u80fd\u4f7f\u7528\u4f01\u4e1a\u8bc6\u522b\u670d\u52a1\uff0c\u8bf7\u6539\u4e3a\u624b\u5de5\u586b\u5199\u6216\u4f7f\u7528\u4e2a\u4eba AI")
            }
            // The source is fixed once per import: the local URI in the device ledger, the uploaded file's id otherwise.
            if (current.remoteUri == null) {
                // Enterprise imports upload the original through a file transfer keyed by the
                // import id.
                val source = if (!enterprise) file.uri else runWithSession(current.id) { it.uploadFile(file) }
                current = current.copy(remoteUri = source)
                persistImportState(state, current, token)
            }
            // Manual entry handles one page per run, continuing after the pages already done.
            val pageCount = if (current.mode != ImportSource.MANUAL) withContext(Dispatchers.IO, CountItemsAction(DocumentComponents(getApplication(), 2), file, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Int) else max(1, current.nextPage + 1)
            // A retry resumes after the pages already recorded.
            var page = current.nextPage
            // For manual entry with nextPage 2, pageCount is max(1, 3) = 3, so one page is added;
            // for other modes, the page count comes from the document.
            while (page < pageCount) {
                // Checked before each page, so a pause takes effect between pages.
                ensureActive(state, this)
                uiState.value = uiState.value.copy(importLabel = file.name + " \u00b7 \u6b63\u5728\u5904\u7406\u7b2c " + (page + 1) + "/" + pageCount + " \u9875")
                val source = current.remoteUri ?: file.uri
                // Service mode sends the page image to the server's "recognize" action; AI mode
                // asks the model for one receipt; manual mode adds an empty invoice.
                val invoices: List<InvoiceEntity> = if (current.mode != ImportSource.MANUAL) {
                    val pageIndex = page
                    val image = withContext(Dispatchers.IO, QueryItemsAction(DocumentComponents(getApplication(), 2), file, pageIndex, null) as suspend kotlinx.coroutines.CoroutineScope.() -> ByteArray)
                    if (current.mode != ImportSource.AI) {
                        val json = submitObject("recognize", JSONObject().put("image_data", Base64.encodeToString(image, Base64.NO_WRAP)))
                        // Each parsed invoice gets the import's expense id and a page marker
                        // appended to its source.
                        InvoiceParser.parseInvoices(current.expenseId.orEmpty(), source, file.hash, json).map {
                            it.copy(expenseId = current.expenseId, source = it.source + " \u00b7 " + (page + 1) + "/" + pageCount + " \u9875")
                        }
                    } else {
                        // Enterprise AI must be enabled; otherwise the unavailable message is
                        // thrown.
                        val recognized = if (enterprise) {
                            require(uiState.value.isSyncEnabled()) { currentAiUnavailableMessage() }
                            aiClient.parseReceipt(requestAiReply("\u8bc6\u522b\u8fd9\u5f20\u7968\u636e\uff0c\u5e76\u53ea\u8fd4\u56de JSON\uff1a\n{\n  \"answer\":\"\u7b80\u77ed\u8bf4\u660e\",\n  \"receipt\":{\n    \"category\":\"\u4ea4\u901a/\u9910\u996e/\u4f4f\u5bbf/\u529e\u516c/\u5176\u4ed6\u4e4b\u4e00\",\n    \"merchant\":\"\u5546\u6237\u6216\u6536\u6b3e\u65b9\",\n    \"amount_cents\":12345,\n    \"invoice_number\":\"\u7968\u53f7\uff0c\u6ca1\u6709\u5219\u7a7a\u5b57\u7b26\u4e32\",\n    \"invoice_type\":\"DIGITAL/ELECTRONIC/PAPER/NO_INVOICE/UNSPECIFIED \u4e4b\u4e00\",\n    \"note\":\"\u7528\u9014\u6458\u8981\",\n    \"confidence\":0.0,\n    \"missing_fields\":[\"\u65e0\u6cd5\u786e\u8ba4\u7684\u5b57\u6bb5\u540d\"]\n  }\n}\n\u91d1\u989d\u5fc5\u987b\u4f7f\u7528\u4eba\u6c11\u5e01\u5206\u7684\u6574\u6570\u3002\u65e0\u6cd5\u786e\u8ba4\u65f6\u4e0d\u8981\u731c\uff0c\u5b57\u6bb5\u7559\u7a7a\u5e76\u52a0\u5165 missing_fields\u3002", true, emptyList(), image, "image/jpeg").raw, source)
                        } else {
                            // Outside enterprise, the page is recognised on the IO dispatcher with
                            // the personal configuration.
                            withContext(Dispatchers.IO) { RecognizeReceiptLambda(this@WorkspaceViewModel, image, source)() }
                        }
                        // AI recognition yields exactly one invoice per page, with the date left
                        // empty and the category kept in detailsJson.
                        listOf(
                            InvoiceEntity(
                                expenseId = current.expenseId, number = recognized.invoiceNumber, type = recognized.invoiceType,
                                amountCents = recognized.amountCents, date = "", seller = recognized.merchant, sourceUri = source,
                                fileHash = file.hash, source = "DeepSeek \u8bc6\u522b\uff0c\u5f85\u9010\u9879\u786e\u8ba4 \u00b7 " + (page + 1) + "/" + pageCount + " \u9875",
                                detailsJson = JSONObject().put("category", recognized.category).toString(),
                            )
                        )
                    }
                } else {
                    listOf(
                        InvoiceEntity(
                            expenseId = current.expenseId, number = "", amountCents = 0L, date = "", seller = "", sourceUri = source,
                            fileHash = file.hash, source = if (file.mime == "application/pdf") "\u624b\u5de5\u5f55\u5165 \u00b7 PDF \u9875\u7801\u5f85\u6838\u5bf9" else "\u624b\u5de5\u5f55\u5165",
                        )
                    )
                }
                // A cancellation during the page's call discards that page before anything is
                // saved.
                ensureActive(state, this)
                // Invoices and nextPage advance together after every page, so an interrupted run restarts at the next page.
                current = current.copy(invoices = current.invoices + invoices, nextPage = page + 1)
                persistImportState(state, current, token)
                page++
            }
            // All pages done moves the import to REVIEW.
            persistImportState(state, current.copy(phase = ImportStatus.REVIEW), token)
            return true
        } catch (e: CancellationException) {
            // The paused state is saved under NonCancellable, so the write completes even though
            // the coroutine is being cancelled.
            withContext(NonCancellable, PausedStateAction(this@WorkspaceViewModel, state, Ref.ObjectRef<InvoiceImport>().apply { element = current }, token))
            // Only a cancellation of the caller itself is propagated; a pause ends the run as failed.
            if (!currentCoroutineContext().isActive) throw e
            return false
        } catch (e: Exception) {
            // Offline and timeout errors get fixed hints; other messages are cut to 220
            // characters, with a default when there is none.
            val message = when (e) {
                is UnknownHostException -> "\u5f53\u524d\u65e0\u6cd5\u8054\u7f51\uff0c\u6062\u590d\u7f51\u7edc\u540e\u53ef\u91cd\u8bd5"
                is SocketTimeoutException -> "\u670d\u52a1\u54cd\u5e94\u8d85\u65f6\uff0c\u53ef\u7ee7\u7eed\u91cd\u8bd5"
                else -> e.message?.take(220) ?: "\u8bc6\u522b\u672a\u5b8c\u6210\uff0c\u53ef\u91cd\u8bd5\u6216\u624b\u5de5\u586b\u5199"
            }
            // The failure is saved with the pages done so far, so a retry resumes after them.
            persistImportState(state, current.copy(phase = ImportStatus.FAILED, error = message), token)
            return false
        } finally {
            // A newer run may own the slot by now; only the run that still holds it clears it.
            if (importSession === session) {
                importSession = null
                importingId = null
            }
        }
    }

    fun closeExpenseDetail() {
        uiState.value = uiState.value.copy()
    }

    /**
     * Runs as a BUSINESS task with the given version and writer token.
     */
    fun saveAndReturnDraft(objectType: String, targetId: String?, version: Long?, payload: JSONObject, writerToken: String) {
        enqueueOperation("正在保留并带回草稿", block = { saveDraft(objectType, targetId, version, payload, writerToken) })
    }

    /**
     * The identity is taken from the state at call time, not when the task runs.
     */
    fun dismissEditing(objectType: String, targetId: String?, writerToken: String, onComplete: () -> Unit) {
        val dismissedState = uiState.value
        val identity = DraftIdentity(
            spaceId = dismissedState.getSyncKey(),
            actorId = dismissedState.getEnterpriseId(),
            objectType = objectType,
            targetId = targetId,
            writerToken = writerToken
        )
        enqueueOperation("正在关闭本次编辑", block = InvoiceDismissJob(this, identity, dismissedState, onComplete)::run)
    }

    // 优先回到发起编辑的那条导入；找不到时上报关闭状态。
    fun resumeDraft() {
        // Searches the published imports for one whose expense id equals the pending action id;
        // otherwise it reports DISMISSED.
        val task = state.value.invoiceImports.firstOrNull {
            it.expenseId == uiState.value.pendingActionId && it.expenseId != null
        }
        if (task != null) {
            setSpaceId(task.id)
            return
        }
        notifyStatus("DISMISSED")
    }

    fun resetChatInput() {
        messageBuffer.clear()
    }

    fun closePreview() {
        uiState.value = uiState.value.copy()
    }

    /**
     * A missing export, or one still marked as saving, is left as is.
     */
    fun closeExportDraft(id: String, keepFile: Boolean) {
        val export = findExport(id) ?: return
        // A draft with parentSnapshotVersion set is left alone, file and pendingExport kept.
        // updateDraftMessage clears that flag.
        if (export.saving) return
        // The file is deleted only when the caller does not keep it.
        if (!keepFile) export.file.delete()
        uiState.value = uiState.value.copy(pendingExport = null)
    }

    /**
     * The file is deleted through deleteCurrentFile.
     */
    override fun onCleared() {
        // The export file of the current pendingExport is deleted when the view model goes away.
        deleteCurrentFile()
    }

    /**
     * Matches all five identity fields, including the writer token, among the active edit
     * sessions; a null identity gives null.
     */
    suspend fun findExisting(identity: DraftIdentity?): EditSessionEntity? {
        if (identity == null) return null
        return (repository.activeEditSessionsFlow.first() as List<EditSessionEntity>).firstOrNull {
            it.actorId == identity.actorId && it.spaceId == identity.spaceId && it.objectType == identity.objectType &&
                it.targetId == identity.targetId && it.writerToken == identity.writerToken
        }
    }

    /** The sign-in form shows its password step: the issues of another step are dropped. */
    fun onPasswordModeSelected() {
        uiState.value = uiState.value.copy(issues = emptyList())
    }

    fun enterLocalMode() {
        // Only AI and import tasks are cancelled; a running business task keeps its slot.
        authMode.cancel(OperationKind.AI)
        authMode.cancel(OperationKind.IMPORT)
        generation += 1
        // The export file is deleted while pendingExport still points at it. resetState runs only
        // after that.
        deleteCurrentFile()
        resetState()
        // Dropping the source and activeJob makes isSnapshotCurrent false.
        chatState.value = null
        activeJob = null
        // The device space counts as authenticated at once, with an empty expense list and a
        // default AI availability.
        uiState.value = uiState.value.copy(
            message = "已安全进入本机体验空间",
            expenses = emptyList(),
            busy = false,
            authState = AuthState.AUTHENTICATED,
            aiService = AiAvailability()
        )
        // The probe runs on viewModelScope after the state switch.
        viewModelScope.launch { probeConnectivity(this) }
    }

    /**
     * Runs ApproveBatchJob as a BUSINESS task with the chosen expenses.
     */
    fun exportCsv(ids: ArrayList<Expense>, fileName: String, includeAttachments: Boolean) {
        enqueueOperation("正在生成费用导出文件", block = ApproveBatchJob(this, ids, fileName, includeAttachments)::run)
    }

    /**
     * Clears the saving flag and sets the notice on the current export, if any.
     */
    fun updateDraftMessage(id: String, message: String?) {
        val export = findExport(id) ?: return
        uiState.value = uiState.value.copy(pendingExport = export.copy(saving = false, notice = message))
    }

    /**
     * The pending action id is read before the launch, so the report names the action that was
     * current when it was called.
     */
    fun notifyStatus(status: String) {
        val originId = uiState.value.pendingActionId
        viewModelScope.launch { ProcessWithErrorReport(this@WorkspaceViewModel, status, originId).run() }
    }

    /**
     * The second parameter is used as an action id. A null or blank id skips saving, but
     * clearSpaceIfCurrent still runs with it.
     */
    suspend fun finishEditSession(state: String, spaceId: String?) {
        if (spaceId != null && !spaceId.isBlank()) {
            saveEditState(spaceId, state)
        }
        clearSpaceIfCurrent(spaceId)
    }

    /**
     * A locked space is refused with an input issue. The generation and import epoch are read
     * before the launch, so the job can tell whether a switch or cancel happened later.
     */
    fun importInvoiceFiles(uris: List<Uri>, bookId: String?, mode: ImportSource) {
        val current = uiState.value
        if (current.resolveAccessMode() == SpaceMode.LOCKED) {
            setError("请先进入原数据空间", "input")
            return
        }
        val startGeneration = generation
        val startEpoch = importEpoch
        viewModelScope.launch { ImportFilesJob(uris, this@WorkspaceViewModel, current, startGeneration, startEpoch, bookId, mode).run() }
    }

    /**
     * Deletes the file of the pending export, if any, and drops the export.
     */
    fun deleteCurrentFile() {
        uiState.value.pendingExport?.file?.delete()
        uiState.value = uiState.value.copy(pendingExport = null)
    }

    fun saveEdit(objectType: String, targetId: String?, version: Long?, payload: JSONObject, writerToken: String, onComplete: () -> Unit) {
        val current = uiState.value
        // The state at call time is passed to the job with the version and payload.
        enqueueOperation("正在保留编辑内容", block = { submitDraftJob2(this, objectType, targetId, writerToken, current, onComplete, version, payload) })
    }

    fun signOut() {
        enqueueOperation("正在退出账号", block = { logout() })
    }

    // 把编辑状态写回已保存的上下文 JSON；上下文缺失、为空或无法解析时不写。
    suspend fun saveEditState(spaceId: String, state: String) {
        // The parameter is an action id; for example, a stored {"state":"PENDING"} becomes
        // {"state":"EXPIRED"}.
        val stored = repository.getActionJson(spaceId) ?: return
        val updated = if (stored.isBlank()) {
            null
        } else {
            runCatching { JSONObject(stored).put("state", state).toString() }.getOrNull()
        }
        if (updated != null) {
            repository.updateActionJson(spaceId, updated)
        }
    }

    suspend fun requestAiReply(text: String, structured: Boolean, history: List<AiChatTurn>, image: ByteArray?, mime: String?): AiResponse {
        val spaceKey = currentSpaceKey()
        val startGeneration = generation
        // 企业空间经服务端转发，其余空间用本机保存的 Key 直连模型。
        if (uiState.value.resolveSpaceMode() != SpaceMode.ENTERPRISE) {
            val apiKey = aiConfigStore.getApiKey() ?: throw IllegalStateException("请先配置 DeepSeek Key")
            val response = aiClient.requestChatReply(aiConfigStore.loadConfig(), apiKey, text, image, mime, structured, history)
            coroutineContext.ensureActive()
            if (spaceKey != currentSpaceKey() || startGeneration != generation) {
                throw IllegalStateException("空间已切换，请重新发起请求")
            }
            return response
        }
        // The history is sent in order, followed by the new text as the user turn.
        val messages = JSONArray()
        for (turn in history) {
            messages.put(JSONObject().put("role", turn.role).put("content", turn.content))
        }
        messages.put(JSONObject().put("role", "user").put("content", text))
        val body = JSONObject().put("messages", messages).put("structured", structured)
        // An image is sent base64-encoded without line breaks, together with its MIME type.
        if (image != null) {
            body.put("image", JSONObject().put("mime", mime).put("data", Base64.encodeToString(image, Base64.NO_WRAP)))
        }
        val content = submitObject("aiChat", body).getString("content")
        coroutineContext.ensureActive()
        // 请求期间空间或代次变化时丢弃结果。
        if (spaceKey != currentSpaceKey() || startGeneration != generation) {
            throw IllegalStateException("空间已切换，请重新发起请求")
        }
        // The cleaned reply is returned with the raw server content.
        return AiResponse(aiClient.cleanReply(content), content)
    }

    fun showNotice(message: String) {
        uiState.value = uiState.value.copy(message = message)
    }

    fun openOriginal(uri: String) {
        enqueueOperation("正在打开原件", block = OpenPathJob(this, uri))
    }

    /**
     * Bumps the epoch, flags a running import session and cancels the IMPORT slot.
     */
    fun cancelImport() {
        importEpoch += 1
        importCancelled = true
        if (importingId != null) {
            importSession?.cancelled = true
        }
        authMode.cancel(OperationKind.IMPORT)
    }

    // token 不为空时，只有它仍是该导入的当前令牌才写入快照。
    suspend fun persistImportState(snapshot: AppUiState, item: InvoiceImport, token: String?) {
        // A null token always writes, as in processInvoiceImports.
        if (token != null && importTokens[item.id] != token) return
        val syncKey = snapshot.getSyncKey()
        val spaceId = snapshot.getEnterpriseId()
        val objectId = item.id
        // A missing expense id or remote URI is stored as JSON null; the file object is written
        // only once a file exists.
        val payload = JSONObject().put("id", item.id).put("originalUri", item.originalUri)
            .put("expenseId", item.expenseId ?: JSONObject.NULL).put("mode", item.mode.name)
            .put("phase", item.phase.name)
            .put("remoteUri", item.remoteUri ?: JSONObject.NULL).put("nextPage", item.nextPage)
            .put("error", item.error)
        val invoices = ArrayList<JSONObject>(item.invoices.size)
        for (invoice in item.invoices) {
            invoices.add(RecordJsonMapper.invoiceToJson(invoice).put("createdAt", invoice.createdAt))
        }
        payload.put("invoices", JSONArray(invoices))
        val file = item.file
        if (file != null) {
            payload.put(
                "file",
                JSONObject().put("uri", file.uri).put("name", file.name).put("mime", file.mime).put("size", file.size)
                    .put("hash", file.hash)
            )
        }
        val json = payload.toString()
        // Each save gets a fresh revision from the shared counter.
        val revision = requestCounter.incrementAndGet()
        repository.saveBusinessRule(syncKey, spaceId, "INVOICE_IMPORT", objectId, null, json, item.id, revision)
    }

    suspend fun loadSession(json: JSONObject, fromAi: Boolean) {
        val baseUrl = aiState.loadConfig().baseUrl
        // The snapshot is parsed on the Default dispatcher with the stored base URL.
        val source = withContext(Dispatchers.Default) { SnapshotLoader(json, baseUrl, this@WorkspaceViewModel).load() }
        onSessionReady(source, fromAi)
    }

    /**
     * Runs as an AI task, so it is refused while the identity is changing.
     */
    fun translateText(text: String, existingRule: BusinessRuleEntity?) {
        enqueueOperation(
            "\u6b63\u5728\u628a\u81ea\u7136\u8bed\u8a00\u8f6c\u4e3a\u53ef\u6267\u884c\u89c4\u5219",
            true,
            block = { RuleDraftResolver(this, existingRule, text).resolve() }
        )
    }

    suspend fun onSessionReady(source: CloudSource, fromAi: Boolean) {
        val facts = source.json
        // A source that arrives from the AI path cancels AI work and resets the assistant state
        // first.
        if (fromAi) {
            authMode.cancel(OperationKind.AI)
            resetState()
        }
        val identity: CloudIdentity = source.identity
        // The source is published before uiState turns authenticated, and both reach the published
        // state through one combine.
        chatState.value = source
        pendingSession = null
        // Persist the signed-in identity; a failure here is ignored.
        runCatching {
            aiState.saveIdentity(
                JSONObject().put("userId", identity.userId).put("name", identity.name).put("tenantId", identity.tenantId)
                    .put("company", identity.company).put("role", identity.role).toString()
            )
        }
        // The sign-in becomes active and AUTHENTICATED, with the sync time set to now.
        uiState.value = uiState.value.copy(
            cloud = identity,
            cloudActive = true,
            cloudEndpoint = aiState.loadConfig().baseUrl,
            lastSyncedAt = System.currentTimeMillis(),
            authState = AuthState.AUTHENTICATED,
            busy = false
        )
        // The offline snapshot is written after the state is published; a failure here reaches the
        // caller.
        withContext(Dispatchers.IO) { upsertWorkspaceInvoice(identity, facts) }
    }

    companion object {
        private const val IDENTITY_KEY = "identity"
        private const val FIELD_COMMAND = "command"
        private const val FIELD_PAYLOAD = "payload"
        private const val FIELD_OPERATION_ID = "operationId"
        private const val RESULT_ID_JSON_FIELD = "id"

        /** The enterprise server's aiStatus reply as the screen's AI availability. */
        internal fun parseAiConfig(status: JSONObject) = AiAvailability(
            enabled = status.optBoolean("available"),
            reason = status.optString("reason"),
            baseUrl = status.optString("baseUrl"),
            model = status.optString("model"),
            provider = status.optString("mode"),
            configVersion = status.optInt("configVersion"),
        )

        // Aborts work started in another space or while processing is paused.
        internal fun ensureActive(state: AppUiState, service: WorkspaceViewModel) {
            // A space change throws IllegalStateException, which ends recognition as failed.
            if (service.currentSpaceKey() != state.getSyncKey()) {
                throw IllegalStateException("空间已切换，请回到原空间继续处理")
            }
            // A pause throws CancellationException, which recognizeReceipt turns into a saved
            // paused state.
            if (service.dirty) {
                throw CancellationException("已暂停，原件与处理进度仍保留")
            }
        }

        /**
         * Rules share one key; other records join type and id. For example, objectType "claim"
         * with id "c1" gives "claim/c1".
         */
        internal fun recordKey(record: JSONObject): String =
            if (record.getString("objectType") == "rule") {
                "rules"
            } else {
                record.getString("objectType") + "/" + record.getString(
                    "id"
                )
            }


        /**
         * The same key as getSyncKey(state); the model argument is not read.
         */
        fun getFormKey(state: AppUiState, model: WorkspaceViewModel) =
            getSyncKey(state)

        /**
         * The label plus a time in "MM-dd HH:mm" in the device zone. The enterprise ledger uses
         * its last sync time and shows a fixed text when it is null; the device ledger always
         * shows now.
         */
        internal fun ledgerLabel(state: AppUiState): String {
            val syncedAt: Long? = if (isEnterpriseLedger(state)) state.lastSyncedAt else System.currentTimeMillis()
            val label = if (isEnterpriseLedger(state)) "企业已授权账本" else "本机账本"
            val time = syncedAt?.let {
                Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))
            } ?: "同步时间未知"
            return "$label · $time"
        }

        /**
         * Missing fields default to mode "enterprise", unavailable, empty texts, and zero version
         * and time.
         */
        internal fun parseEnterpriseAiService(json: JSONObject): EnterpriseAiService = EnterpriseAiService(
            json.optString("mode", "enterprise"),
            json.optBoolean("available", false),
            json.optString("reason", ""),
            json.optString("baseUrl", ""),
            json.optString("model", ""),
            json.optInt("configVersion", 0),
            json.optLong("verifiedAt", 0L),
        )

        /**
         * The enterprise space shows the server's reason, or a fixed text when that is blank. An
         * offline enterprise identity gets an offline note. Otherwise the text lists requests that
         * work without AI.
         */
        internal fun aiUnavailableMessage(state: AppUiState): String {
            if (state.resolveSpaceMode() == SpaceMode.ENTERPRISE) {
                val reason = state.aiService.reason
                return if (reason.isBlank()) "企业 AI 服务当前不可用，请联系超级管理员" else reason
            }
            if (state.cloud != null && state.authState == AuthState.OFFLINE) {
                return "离线模式下 AI 不可用；恢复网络后会自动使用企业 AI 服务，不会改用个人 Key"
            }
            return "尚未配置 DeepSeek，暂时无法可靠理解这条请求。可输入“创建费用”“填写申请”“上传发票”“生成报销草稿”或“本月费用”，也可进入标准页面手工办理。"
        }

        internal fun syncKey(state: AppUiState): String = syncKeyOf(state)

        internal fun enterpriseId(state: AppUiState): String = enterpriseIdOf(state)
    }
}

// Version of every cached item, keyed by its id.
internal fun AppUiState.toCacheState(): CacheState =
    CacheState(
        expenseVersions = expenses.associate { it.id to it.version.toInt() },
        invoiceVersions = invoices.associate { it.id to it.version.toInt() },
        claimVersions = claims.associate { it.id to it.version.toInt() },
        applicationVersions = applications.associate { it.id to it.version.toInt() },
        ruleVersions = rules.associate { it.id to it.version.toInt() }
    )
