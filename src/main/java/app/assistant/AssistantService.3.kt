package app.assistant

import android.app.Application
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.assistant2.AiChatTurn
import app.assistant2.AiResponse
import app.assistant2.AssistantKt
import app.claim.EditSessionEntity
import app.claim.ExpenseRepository
import app.claim2.ImportSource
import app.claim2.InvoiceImport
import app.claim2.OperationKind
import app.claim2.SpaceMode
import app.expense.getEnterpriseId
import app.expense.getSyncKey
import app.expense.importTasks
import app.expense.resolveAccessMode
import app.expense.resolveSpaceMode
import app.export.ReceiptFiles
import app.json.ImportSession
import app.json.RecordJsonMapper
import app.net.ApiClient
import app.secure.SecureStore
import app.util.OperationTracker
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext

class AssistantService(
    application: Application
) : AndroidViewModel(application) {
    private val authMode = ExpenseRepository(application)
    private val api = ApiClient(authMode)
    private val aiConfigStore = SecureStore(application)
    private val aiClient = AssistantKt()
    private val analytics = ReceiptFiles(application)
    private val uiState = MutableStateFlow(AppUiState())
    val state: StateFlow<AppUiState> = uiState.asStateFlow()
    private val chatState: MutableStateFlow<List<AiChatTurn>?> = MutableStateFlow(null)
    private val operations = OperationTracker()
    @Volatile
    private var generation = 0L
    @Volatile
    private var importSession: ImportSession? = null
    @Volatile
    private var importingId: String? = null
    private var importCancelled = false
    private var importEpoch = 0L
    private val messageBuffer = ArrayList<String?>()
    private var activeJob: CloudSource? = null
    private val requestCounter = AtomicLong(1)
    private val importTokens = LinkedHashMap<String, String>()

    fun closeExpenseDetail() {
        uiState.value = uiState.value.copy(detailExpense = null, detailInvoice = null, detailFile = null)
    }

    fun saveAndReturnDraft(objectType: String?, targetId: String?, version: Long?, payload: JSONObject?, writerToken: String) {
        runTask("正在保留并带回草稿", block = SaveDraftContinuation(this, objectType, targetId, version, payload, writerToken))
    }

    fun dismissEditing(objectType: String?, targetId: String?, writerToken: String, onComplete: () -> Unit) {
        // The state is taken at call time, so the job works from the space as it was when editing
        // was dismissed.
        val dismissedState = uiState.value
        val identity = DraftIdentity(
            syncKey = dismissedState.getSyncKey(),
            spaceId = dismissedState.getEnterpriseId(),
            objectType = objectType,
            targetId = targetId,
            writerToken = writerToken
        )
        runTask("正在关闭本次编辑", block = InvoiceDismissJob(this, identity, dismissedState, onComplete))
    }

    // 优先回到发起编辑的那条导入；找不到时上报关闭状态。
    fun resumeDraft() {
        val task = state.value.importTasks().firstOrNull {
            // The non-null check stops a null originId from matching tasks that have no origin
            // space.
            it.origin.spaceId == uiState.value.originId && it.origin.spaceId != null
        }
        if (task != null) {
            setSpaceId(task.id)
            return
        }
        notifyStatus("DISMISSED")
    }

    fun resetChatInput() {
        uiState.value = uiState.value.copy(chatInput = "", chatAttachment = null)
        // Pending buffered messages are dropped together with the input and attachment.
        messageBuffer.clear()
    }

    fun closePreview() {
        uiState.value = uiState.value.copy(previewFile = null)
    }

    fun closeExportDraft(id: String, keepFile: Boolean) {
        val export = findExport(id) ?: return
        // A draft with parentSnapshotVersion set is left alone, file and smartResult kept.
        // updateDraftMessage clears that flag.
        if (export.parentSnapshotVersion) return
        if (!keepFile) export.file.delete()
        uiState.value = uiState.value.copy(smartResult = null)
    }

    override fun onCleared() {
        // The export file of the current smartResult is deleted when the view model goes away.
        deleteCurrentFile()
    }

    suspend fun findExisting(identity: DraftIdentity?): EditSessionEntity? {
        if (identity == null) return null
        // first() reads a single current list of edit sessions. All five identity fields must
        // match.
        return authMode.editSessions.first().firstOrNull {
            it.syncKey == identity.syncKey && it.spaceId == identity.spaceId && it.objectType == identity.objectType &&
                it.targetId == identity.targetId && it.writerToken == identity.writerToken
        }
    }

    fun enterLocalMode() {
        operations.cancel(OperationKind.AI)
        operations.cancel(OperationKind.IMPORT)
        // Bumping generation makes any requestAiReply still waiting fail its generation check
        // after its call returns. The AI and import operations are cancelled first.
        generation += 1
        // The export file is deleted while smartResult still points at it. resetState runs only
        // after that.
        deleteCurrentFile()
        resetState()
        chatState.value = null
        activeJob = null
        uiState.value = uiState.value.copy(
            notice = "已安全进入本机体验空间",
            expenses = emptyList(),
            signInError = null,
            signingIn = false,
            auth = AuthState.AUTHENTICATED,
            aiSettings = AiSettingsState()
        )
        viewModelScope.launch(block = LocalModeCleanupJob(this))
    }

    fun exportCsv(ids: ArrayList<String>?, fileName: String?, includeAttachments: Boolean) {
        runTask("正在生成费用导出文件", block = ApproveBatchJob(this, ids, fileName, includeAttachments))
    }

    fun updateDraftMessage(id: String, message: String?) {
        val export = findExport(id) ?: return
        uiState.value = uiState.value.copy(smartResult = export.copy(parentSnapshotVersion = false, notice = message))
    }

    fun notifyStatus(status: String) {
        val originId = uiState.value.originId
        viewModelScope.launch(block = StatusReportJob(this, status, originId))
    }

    suspend fun finishEditSession(state: String, spaceId: String?) {
        // A null or blank spaceId skips the state write, but clearSpaceIfCurrent still runs.
        if (spaceId != null && !spaceId.isBlank()) {
            saveEditState(spaceId, state)
        }
        clearSpaceIfCurrent(spaceId)
    }

    fun importInvoiceFiles(uris: List<Uri>, bookId: String?, mode: ImportSource) {
        val current = uiState.value
        if (current.resolveAccessMode() == SpaceMode.LOCKED) {
            setError("请先进入原数据空间", "input")
            return
        }
        // Captured before launch. enterLocalMode later bumps generation and cancelImport bumps
        // importEpoch, so the job can compare against these starting values.
        val startGeneration = generation
        val startEpoch = importEpoch
        viewModelScope.launch(block = InvoiceImportJob(uris, this, current, startGeneration, startEpoch, bookId, mode))
    }

    fun deleteCurrentFile() {
        uiState.value.smartResult?.file?.delete()
        uiState.value = uiState.value.copy(smartResult = null)
    }

    fun saveEdit(objectType: String?, targetId: String?, version: Long?, payload: JSONObject?, writerToken: String, onComplete: () -> Unit) {
        val current = uiState.value
        runTask("正在保留编辑内容", block = SubmitDraftJob2(this, objectType, targetId, writerToken, current, onComplete, version, payload))
    }

    fun signOut() {
        runTask("正在退出账号", block = SignOutJob(this))
    }

    // 把编辑状态写回已保存的上下文 JSON；上下文缺失、为空或无法解析时不写。
    suspend fun saveEditState(spaceId: String, state: String) {
        val stored = authMode.loadEditContext(spaceId) ?: return
        val updated = if (stored.isBlank()) {
            null
        } else {
            runCatching { JSONObject(stored).put("state", state).toString() }.getOrNull()
        }
        if (updated != null) {
            authMode.saveEditContext(spaceId, updated)
        }
    }

    suspend fun requestAiReply(text: String, structured: Boolean, history: List<AiChatTurn>, image: ByteArray?, mime: String?): AiResponse {
        val spaceKey = currentSpaceKey()
        val startGeneration = generation
        // 企业空间经服务端转发，其余空间用本机保存的 Key 直连模型。
        if (uiState.value.resolveSpaceMode() != SpaceMode.ENTERPRISE) {
            // Without a stored key this throws before any network request.
            val apiKey = aiConfigStore.readApiKey() ?: throw IllegalStateException("请先配置 DeepSeek Key")
            val response = aiClient.requestChatReply(aiConfigStore.readConfig(), apiKey, text, image, mime, structured, history)
            coroutineContext.ensureActive()
            // Checked after the direct model call as well: if the space key or generation changed
            // while waiting, the reply is dropped with an error instead of landing in another
            // space. ensureActive throws first if the coroutine was cancelled.
            if (spaceKey != currentSpaceKey() || startGeneration != generation) {
                throw IllegalStateException("空间已切换，请重新发起请求")
            }
            return response
        }
        val messages = JSONArray()
        for (turn in history) {
            messages.put(JSONObject().put("role", turn.role).put("content", turn.content))
        }
        messages.put(JSONObject().put("role", "user").put("content", text))
        val body = JSONObject().put("messages", messages).put("structured", structured)
        if (image != null) {
            // NO_WRAP keeps line breaks out of the base64 string. A null mime leaves the "mime"
            // key out.
            body.put("image", JSONObject().put("mime", mime).put("data", Base64.encodeToString(image, Base64.NO_WRAP)))
        }
        val content = submitObject("aiChat", body).getString("content")
        coroutineContext.ensureActive()
        // 请求期间空间或代次变化时丢弃结果。
        if (spaceKey != currentSpaceKey() || startGeneration != generation) {
            throw IllegalStateException("空间已切换，请重新发起请求")
        }
        return AiResponse(aiClient.cleanReply(content), content)
    }

    fun showNotice(message: String) {
        uiState.value = uiState.value.copy(notice = message)
    }

    fun openOriginal(uri: String) {
        runTask("正在打开原件", block = OpenOriginalJob(this, uri))
    }

    fun cancelImport() {
        // The epoch bump and flag are set even when no import is running. The session is marked
        // cancelled only while importingId is set.
        importEpoch += 1
        importCancelled = true
        if (importingId != null) {
            importSession?.cancelled = true
        }
        operations.cancel(OperationKind.IMPORT)
    }

    // token 不为空时，只有它仍是该导入的当前令牌才写入快照。
    suspend fun persistImportState(snapshot: AppUiState, item: InvoiceImport, token: String?) {
        if (token != null && importTokens[item.id] != token) return
        val syncKey = snapshot.getSyncKey()
        val spaceId = snapshot.getEnterpriseId()
        val objectId = item.id
        val payload = JSONObject().put("id", item.id).put("originalUri", item.originalUri)
            .put("expenseId", item.expenseId ?: JSONObject.NULL).put("mode", item.mode.name)
            .put("phase", item.phase.name)
            .put("remoteUri", item.remoteUri ?: JSONObject.NULL).put("nextPage", item.nextPage)
            .put("error", item.error)
        val invoices = ArrayList<JSONObject>(item.invoices.size)
        for (invoice in item.invoices) {
            // createdAt is added on top of what the mapper writes for each invoice.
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
        // The counter starts at 1 and incrementAndGet runs before use, so the first snapshot gets
        // revision 2. Later ones only grow within this instance.
        val revision = requestCounter.incrementAndGet()
        authMode.saveSnapshot(syncKey, spaceId, "INVOICE_IMPORT", objectId, null, json, item.id, revision)
    }
}
