package app.assistant

import app.assistant2.AssistantAction
import app.claim.ExpenseRepository
import app.claim2.ExpenseDraft
import app.claim2.OperationKind
import app.expense.getEnterpriseId
import app.expense.getSyncKey
import app.json.ChunkedFileTransfer
import app.export.ReceiptFiles
import app.operation.OperationTracker
import app.secure.SecureStore
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

class WorkspaceViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ExpenseRepository()
    val api = ApiClient()

    internal val aiConfigStore = SecureStore("receipt_ai_v1")

    internal val aiState = SecureStore("receipt_ai_v1")
    internal val aiClient = AiClient(OkHttpEndpoint(), aiState, AiSafetyPolicy(AiCapabilities()))

    internal val billingStore = SecureStore("receipt_entitlements_v1")
    private val analytics: ReceiptFiles

    val uiState: MutableStateFlow<AppUiState>

    // Serializes document sessions
    internal val dispatcher = Mutex()

    private var activeJob: CloudSource? = null

    internal val chatState: MutableStateFlow<CloudSource>

    private val authMode: OperationTracker

    internal val events: ScopeHolder

    @Volatile
    private var generation = 0L

    internal val pendingRequests: LinkedHashMap<Any, Any>

    private var activeSpaceKey: String? = null

    private val messageBuffer: ArrayList<Any>

    @Volatile
    private var activeSession: ChunkedFileTransfer? = null

    @Volatile
    private var activeSessionId: String? = null

    fun switchToLocalSpace() {
        resetToLocalSpace()
        val oldValue = uiState.value
        uiState.value = oldValue.copy(message = "已切换本机体验空间；企业云端数据仍保留")
    }

    /**
     * Clears only when the pending id still matches, so a late callback from an older action
     * leaves a newer one alone.
     */
    fun clearSpaceIfCurrent(pendingActionId: String) {
        if (uiState.value.pendingActionId == pendingActionId) {
            val oldValue = uiState.value
            uiState.value = oldValue.copy(
                queryFocusId = null,
                confirmationText = null,
                confirmedAction = null,
                pendingActionId = null
            )
        }
    }

    fun clearPending() {
        val oldValue = uiState.value
        uiState.value = oldValue.copy(pendingItems = emptyList())
    }

    fun loadIdentity(): CloudIdentity? {
        return uiState.value.cloud
    }

    suspend fun submitObject(
        path: String,
        body: JSONObject
    ): Any? {
        return withContext(Dispatchers.IO) {
            api.submitJson(path, body)
        }
    }

    /**
     * Falls back to a per-device local key when cloud is off or the identity has no principal
     * scope.
     */
    private fun spaceKey(): String {
        if (!this.uiState.value.cloudActive) {
            return "local:${aiState.getOrCreateDeviceId()}"
        }
        return this.uiState.value.cloud?.principalScope
            ?: "local:${aiState.getOrCreateDeviceId()}"
    }

    fun appContext(): Context {
        return repository.appContextOrNull()
            ?: throw IllegalStateException("应用尚未初始化")
    }

    private suspend fun syncRequest(action: String): Any? {
        return withContext(Dispatchers.IO) {
            api.submitJson(
                action,
                JSONObject().put("sync_token", uiState.value.syncToken)
                    .put("operation_id", UUID.randomUUID().toString())
            )
        }
    }

    /**
     * Publishes a staged confirmation only if nothing moved underneath it. The generation is read
     * before any suspension so a wipeLocalState() during staging or upload is detected afterwards.
     */
    private suspend fun refreshSpace(
        action: AssistantAction,
        snapshot: AppUiState,
        confirmation: String
    ) {
        val key = snapshot.getSyncKey()
        val enterpriseId = snapshot.getEnterpriseId()
        val expectedGeneration = generation
        // A snapshot taken in another space must not stage into the current one.
        if (key != spaceKey()) {
            throw IllegalStateException("空间已切换，请重新发起请求")
        }
        // Refuses to restage while a chat record already carries this pending action id, so the
        // earlier result is checked before the confirmation text changes.
        if (repository.getChatMessages(key, enterpriseId).any { record ->
                val actionId = record.operation.actionId
                actionId != null && actionId == snapshot.pendingActionId
            }) {
            throw IllegalStateException("原操作结果待核对，请先核对后再修改确认内容")
        }
        val staged = repository.applyChanges {
            repository.stageAction(key, enterpriseId, action, confirmation, snapshot.pendingActionId)
        }
        // Stops here if cancelled, so a cancelled request never starts the upload.
        currentCoroutineContext().ensureActive()
        // Only staged actions with a model fingerprint are uploaded, and the upload is capped at
        // 10 seconds.
        if (staged.modelFingerprint != null) {
            withTimeout(10000L) {
                repository.uploadStaged(key, staged)
            }
        }
        // Only publish the result if the space and the pending action are still the ones this request started from
        if (expectedGeneration == generation && spaceKey() == key &&
            uiState.value.pendingActionId == snapshot.pendingActionId
        ) {
            val freshState = uiState.value
            uiState.value = freshState.copy(
                queryFocusId = staged.modelFingerprint,
                confirmationText = confirmation,
                confirmedAction = staged.action,
                pendingActionId = staged.originSpaceKey
            )
            return
        }
        // The space, generation or pending action changed while this ran, so the staged record is
        // marked EXPIRED instead of being shown.
        saveDocumentState(staged.originSpaceKey, "EXPIRED")
    }

    fun resetSyncFlags() {
        val oldValue = uiState.value
        uiState.value = oldValue.copy(syncNotice = null)
    }

    private suspend fun pullChanges(): Boolean {
        return try {
            loadSession(syncRequest("pull") as JSONObject, false)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Records the chat snapshot in effect when the pull failed.
            activeJob = chatState.value
            val oldValue = uiState.value
            uiState.value = oldValue.copy(pullFailed = true)
            false
        }
    }

    fun clearLastSyncedAt() {
        val oldValue = uiState.value
        uiState.value = oldValue.copy(lastSyncedAt = null)
    }

    fun resetState() {
        messageBuffer.clear()
        val oldValue = uiState.value
        uiState.value = oldValue.copy(
            expenseDraft = ExpenseDraft(),
            draftAmountText = "",
            draftNoteText = "",
            draftError = null,
            draftTags = emptySet(),
            draftAttachments = emptySet()
        )
        val freshState = uiState.value
        uiState.value = freshState.copy(
            pendingItems = emptyList(),
            assistantInput = null,
            assistantStatus = null,
            assistantRequestId = null,
            assistantReply = null,
            assistantError = null,
            assistantStartedAt = 0L,
            assistantModel = null,
            assistantUsage = null,
            assistantFinishedAt = 0L,
            queryFocusId = null,
            confirmationText = null,
            reviewNote = null,
            confirmedAction = null,
            pendingActionId = null,
            suggestedActions = emptyList(),
            appliedActions = emptyList(),
            syncNotice = null,
            lastSyncedAt = null
        )
    }

    fun isSnapshotCurrent(): Boolean {
        // Compares by identity: true only when cloud is active and chatState still holds the exact
        // object recorded on the last failed pull.
        return uiState.value.cloudActive && activeJob != null && activeJob === chatState.value
    }

    fun wipeLocalState() {
        authMode.cancel(OperationKind.AI)
        authMode.cancel(OperationKind.IMPORT)
        // Bumping the generation makes any in-flight refreshSpace() drop its result instead of
        // publishing it.
        generation++
        deleteCurrentFile()
        (uiState.value.cloud ?: loadIdentity())?.let { identity ->
            runCatching {
                synchronized(billingStore) {
                    billingStore.getSnapshotFile(identity).delete()
                }
            }
        }
        val store = aiState
        val namePattern = Pattern.compile("^[a-z_]{1,40}$")
        if (!namePattern.matcher("identity").matches()) {
            throw IllegalArgumentException("安全存储名称无效")
        }
        store.prefs.edit().remove("identity_ciphertext").remove("identity_iv").apply()
        aiState.clearStoredKey()
    }

    fun elapsedRealtime(): Long {
        return android.os.SystemClock.elapsedRealtime()
    }

    /**
     * Runs one document session at a time under the dispatcher mutex.
     */
    internal suspend fun <T> runWithSession(
        sessionId: String,
        block: suspend (ChunkedFileTransfer) -> T
    ): T {
        // The key is taken before waiting for the lock and checked again once it is held, so a
        // space switch while queued fails instead of opening the file in the new space.
        val key = spaceKey()
        return dispatcher.withLock {
            currentCoroutineContext().ensureActive()
            if (key != spaceKey()) {
                throw IllegalStateException("空间已切换，请重新打开原件")
            }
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
                // Clears the slot and the busy flag only if no newer session has taken over, so a
                // later session's busy state is left intact.
                if (activeSession === session) {
                    activeSession = null
                    activeSessionId = null
                    val freshState = uiState.value
                    uiState.value = freshState.copy(busy = false)
                }
            }
        }
    }

    init {
        ExpenseRepository.attachTheme(this)
        val identity = aiConfigStore.loadIdentity()
        // Without a stored identity everything loads from the local default space.
        val config = ExpenseRepository.StorageConfig(
            if (identity == null) "local_default" else aiConfigStore.safeSpaceName(
                CloudIdentity(
                    identity.enterpriseId,
                    identity.subject
                )
            )
        )
        activeSpaceKey = config.name
        val enterpriseId = if (identity == null) "" else identity.enterpriseId
        analytics = ReceiptFiles(
            repository,
            Permission(config, enterpriseId)
        )
        val firstPage = analytics.loadFirstPage()
        val loadedExpenses = firstPage.expenses
        val loadedVendors = firstPage.vendors
        val totalCount = firstPage.totalCount
        val loadedUsage = repository.loadAiUsage(config.name)
        uiState = MutableStateFlow(
            AppUiState(
                expenses = loadedExpenses,
                vendors = loadedVendors,
                totalCount = totalCount,
                usage = loadedUsage,
                ai = aiState.loadConfig(),
                cloudAi = false,
                cloud = identity,
                pendingActionId = aiState.loadPendingActionId(
                    spaceKey()
                )
            )
        )
        val firstMessages = analytics.loadFirstMessages()
        chatState = MutableStateFlow(
            CloudSource(
                messages = firstMessages.records,
                totalCount = firstMessages.totalCount,
                key = firstMessages.generatedKey
            )
        )
        authMode = OperationTracker(this)
        events = ScopeHolder()
        messageBuffer = ArrayList()
        pendingRequests = LinkedHashMap()
        // Background invoice import is scheduled only for a signed-in identity.
        if (identity != null) {
            InvoiceImportScheduler.schedule(
                repository.appContextOrNull()!!,
                identity.enterpriseId,
                config
            )
        }
    }
}
