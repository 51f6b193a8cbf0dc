package app.assistant

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.assistant2.AssistantKt
import app.assistant2.PendingActionStore
import app.assistant2.findStaleReference
import app.claim.Expense
import app.claim.ExpenseRepository
import app.expense.DraftActionConverter
import app.expense.getEnterpriseId
import app.expense.getSyncKey
import app.export.PreparedExpenseExport
import app.export.ReceiptFiles
import app.secure.SecureStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONObject

class WorkspaceViewModel(
    application: Application,
    private val repo: ExpenseRepository,
    private val api: ApiClient,
    private val sessionStore: SecureStore,
    private val aiConfigStore: SecureStore,
    private val receiptFiles: ReceiptFiles,
    private val aiClient: AssistantKt
) : AndroidViewModel(application) {

    val uiState = MutableStateFlow(AppUiState())
    val state = uiState.asStateFlow()

    var lastRefreshTime = 0L
    var activeJob: Load? = null

    @Volatile
    var activeSession: RecognitionSession? = null

    var dirty = false

    @Volatile
    var generation = 0L

    @Volatile
    private var activeSessionId: String? = null

    private suspend fun exportFile(entries: ArrayList<Expense>, format: String, includeReceipts: Boolean) {
        val s = state.value
        require(s.authState == AuthState.AUTHENTICATED || s.authState == AuthState.OFFLINE) {
            "请先进入已授权的空间"
        }
        val currentState = uiState.value
        check(s.getSyncKey() == currentSpaceKey() && !currentState.identityChanging && s.cloud == currentState.cloud) {
            "空间正在切换，请稍后重试"
        }
        // Only one prepared export may exist at a time; it must be handled before another is
        // built.
        check(uiState.value.pendingExport == null) { "请先处理已生成的导出文件" }
        val latest = s.expenses
        val current = latest.associateBy { it.id }
        // Every requested entry must still equal the entry with the same id in the current
        // snapshot. A removed or edited entry rejects the whole export.
        require(entries.all { current[it.id] == it }) { "导出范围内数据或身份已变化，请刷新后重试" }
        val exportScope = currentSpaceKey()
        // Captured before the IO write and compared afterwards to detect an identity or space
        // switch.
        val token = generation
        val files = ReceiptFiles(getApplication<Application>(), 0)
        val space = s.cloud?.let { "${it.company} · ${if (s.cloudActive) "最近同步数据" else "离线缓存数据"}" } ?: "本机体验空间"
        val file = withContext(Dispatchers.IO) {
            ExpenseExporter.write(
                files = files,
                entries = entries,
                format = format,
                includeReceipts = includeReceipts,
                sourceLabel = space,
                snapshot = s
            )
        }
        // If the generation or space changed during the write, the finished file is deleted so it
        // never becomes a pending export. Throwing CancellationException lets cancellation-aware
        // callers rethrow it instead of reporting an error.
        if (token != generation || exportScope != currentSpaceKey()) {
            file.delete()
            throw CancellationException("导出期间身份已变化")
        }
        uiState.value = uiState.value.copy(
            pendingExport = PreparedExpenseExport(
                file = file,
                format = format,
                count = entries.size,
                includeReceipts = includeReceipts,
                scopeKey = exportScope,
                generation = token
            )
        )
    }

    private suspend fun refreshAiStatus() {
        val cloud = uiState.value.cloudActive
        // AI status is fetched only while the cloud is active.
        if (!cloud) return
        try {
            uiState.value = uiState.value.copy(
                aiConfig = parseAiConfig(fetchAiStatus("aiStatus"))
            )
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            uiState.value = uiState.value.copy(
                aiConfig = AiAvailability(
                    reason = "enterprise",
                    detail = "企业 AI 状态暂未同步，请刷新"
                )
            )
        }
    }

    private suspend fun resolvePendingRecord() {
        val scope = currentSpaceKey()
        val token = generation
        // Suspends until the state reflects this scope.
        val auth = state.first { it.getSyncKey() == scope }
        // Picks the newest PENDING record in this scope; if there is none, nothing is restored.
        val pending = repo.chatState.first()
            .chats.filter { it.scope == scope && PendingActionStore.statusOf(it.actionJson) == "PENDING" }
            .maxByOrNull { it.createdAt }
            ?: return
        val currentAuth = auth
        // Checked again after the suspensions above. Restoring stops if the space switched, an
        // action is already shown, or access is not authorized.
        if (
            token != generation ||
            scope != currentSpaceKey() ||
            uiState.value.pendingAction != null ||
            uiState.value.authState !in setOf(AuthState.AUTHENTICATED, AuthState.OFFLINE)
        ) {
            return
        }
        if (PendingActionStore.statusOf(pending.actionJson) != "PENDING") return
        // Malformed JSON, a blank sessionId or the text "null" all count as having no session.
        val sessionId = runCatching {
            JSONObject(pending.actionJson ?: "").optString("sessionId")
                .takeUnless { it.isBlank() || it == "null" }
        }.getOrNull()
        var editSession = if (sessionId == null) null else repo.editSessionDao.loadEditSession(sessionId)
        if (
            editSession == null ||
            editSession.state != "ACTIVE" ||
            editSession.spaceId != scope ||
            editSession.actorId != currentAuth.getEnterpriseId()
        ) {
            // 会话不可用时按缺失处理
            editSession = null
        }
        // Checked again after the session lookup.
        if (token != generation || scope != currentSpaceKey()) return
        // The record named a session that is no longer usable, so it expires rather than falling
        // back to its stored JSON.
        if (sessionId != null && editSession == null) {
            saveDocumentState(pending.id, "EXPIRED")
            return
        }
        val draft = if (editSession != null) {
            runCatching {
                DraftActionConverter.toDraftAction(editSession, currentAuth)
            }.getOrNull()
        } else {
            PendingActionStore.parse(pending.actionJson)
        }
        val stale = draft?.let { findStaleReference(it, toCacheState(currentAuth)) }
        val tail = repo.loadMessages(scope, currentAuth.getEnterpriseId())
        // The record expires if no draft could be built, or if the draft has a stale reference and
        // no message refers to this record.
        if (draft == null || (stale != null && tail.none { it.reference.chatId == pending.id })) {
            saveDocumentState(pending.id, "EXPIRED")
            return
        }
        uiState.value = uiState.value.copy(
            pendingSessionId = sessionId,
            assistantQuestion = runCatching { JSONObject(pending.actionJson ?: "").optString("question") }.getOrNull()?.takeIf { it.isNotBlank() },
            pendingAction = draft,
            pendingRecordId = pending.id
        )
    }

    private fun statusLabel(state: String): String {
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
}
