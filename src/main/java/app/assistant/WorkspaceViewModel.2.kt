package app.assistant

import androidx.room.withTransaction
import app.assistant2.AssistantKt
import app.claim.EditSessionEntity
import app.claim.ExpenseRepository
import app.claim2.SpaceMode
import app.expense.getSyncKey
import app.expense.resolveSpaceMode
import app.export.ReceiptFiles
import app.json.ChunkedFileTransfer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext

class WorkspaceViewModel private constructor(
    val repository: ExpenseRepository,
    val apiClient: p3.b,
    val primaryStore: h0.u,
    val secondaryStore: h0.u,
    val assistant: AssistantKt,
    val receiptFiles: ReceiptFiles,
    val uiState: MutableStateFlow<AppUiState>,
    val dispatcher: A4.d,
    val events: v4.t,
) : androidx.lifecycle.a() {
    val revisionCounter = AtomicLong(0)
    @Volatile
    var activeSessionId: String? = null
    @Volatile
    var activeSession: ChunkedFileTransfer? = null
    @Volatile
    var generation: Long = 0L

    companion object {
        suspend fun saveDraftRecord(
            model: WorkspaceViewModel,
            identity: DraftIdentity?,
            baseVersion: Long?,
            values: JSONObject,
        ) {
            if (identity == null) return
            // Outside enterprise mode nothing is saved and no error is raised.
            if (resolveSpaceMode(model.uiState.value) != SpaceMode.ENTERPRISE) return
            if (identity.spaceId != currentSpaceId(model) || identity.actorId != currentActorId(model)) throw IllegalStateException("身份已切换，请回到原空间继续")
            val current = model.repository.editSessions.first().firstOrNull {
                it.spaceId == identity.spaceId && it.actorId == identity.actorId && it.objectType == identity.objectType &&
                        it.targetId == identity.targetId
            }
            // Incoming keys overwrite stored ones, and keys not sent keep their stored values.
            // With no session the merge starts from an empty object.
            val merged = JSONObject(current?.valuesJson ?: "{}")
            values.keys().forEach { key -> merged.put(key, values.get(key)) }
            // The counter is taken before the transaction so the committed row can be matched
            // against it afterwards.
            val baseline = model.revisionCounter.incrementAndGet()
            val writesSession: suspend () -> EditSessionEntity = {
                model.repository.activateEditSession(
                    identity.spaceId,
                    identity.actorId,
                    identity.objectType,
                    identity.targetId,
                    identity.writerToken,
                    baseline,
                    baseVersion,
                    current?.parentSessionId,
                    merged.toString(),
                )
            }
            val committed = model.repository.database.withTransaction(writesSession)
            // Another writer or a concurrent save can overtake this one. Only a row that is still
            // ACTIVE, has this writer token and carries this call's revision counts as ours;
            // anything else throws.
            if (committed.state != "ACTIVE" || committed.writerToken != identity.writerToken || committed.localRevision != baseline) {
                throw IllegalStateException("这份草稿正在核对或已更新，请先核对原操作")
            }
            // Points the running request at the session that was just committed.
            val context = requireNotNull(coroutineContext[PendingRequestsContext])
            val previous = context.source.actionId
            val state = model.uiState.value
            // An action id already on the request wins. The pending action is adopted only when
            // the committed session is the assistant's own.
            val session = state.pendingActionId.takeIf { committed.sessionId == state.assistantSessionId }
            context.source = context.source.copy(
                sessionId = committed.sessionId,
                sessionToken = committed.writerToken,
                revision = baseline,
                actionId = previous ?: session,
            )
        }

        fun getFormKey(state: AppUiState, model: WorkspaceViewModel) =
            getSyncKey(state)

        suspend fun verifyNoPendingConfirm(model: WorkspaceViewModel, identity: DraftIdentity) {
            val existing = model.findExisting(identity) ?: return
            val operations = model.repository.getChatMessages(existing.spaceId, existing.actorId)
            if (operations.any { it.source.sessionId == existing.sessionId }) {
                throw IllegalStateException("原操作结果待核对，暂时无法修改或关闭这份草稿")
            }
        }

        suspend fun checkRecordUnchanged(model: WorkspaceViewModel, identity: DraftIdentity, baseVersion: Long?) {
            val current = model.findExisting(identity) ?: return
            // A record with no base version is never treated as changed.
            if (current.baseVersion != null && current.baseVersion != baseVersion) {
                throw IllegalStateException("这张单据已更新，请核对差异后继续；当前草稿仍保留")
            }
        }

        suspend fun dismissQuestion(model: WorkspaceViewModel, session: EditSessionEntity) {
            val state = model.uiState.value
            if (session.sessionId != state.assistantSessionId) return
            if (session.spaceId != getSyncKey(state) || state.assistantQuestion == null) return
            state.pendingActionId?.let { actionId ->
                model.repository.actionJson(actionId)?.let { source ->
                    val json = JSONObject(source)
                    json.remove("question")
                    model.repository.updateEditSessionState(actionId, json.toString())
                }
            }
            // The question is cleared only if the pending action is still the one read above, so a
            // newer question is not wiped.
            model.uiState.update { current ->
                if (current.pendingActionId == state.pendingActionId) current.copy(assistantQuestion = null) else current
            }
        }

        suspend fun saveAndConfirm(model: WorkspaceViewModel, identity: DraftIdentity?) {
            if (identity == null) return
            val existing = model.findExisting(identity)
            // This needs a non-null assistant session, because with no existing record null would
            // otherwise equal null.
            val linked =
                existing?.sessionId == model.uiState.value.assistantSessionId && model.uiState.value.assistantSessionId != null
            val baseline = model.revisionCounter.incrementAndGet()
            model.repository.insertOperation(
                identity.spaceId,
                identity.actorId,
                identity.objectType,
                identity.targetId,
                identity.writerToken,
                baseline,
            )
            if (!linked) return
            model.importFile("CONFIRMED", model.uiState.value.pendingActionId)
            // A failed notice is ignored, since the operation is already inserted.
            runCatching { model.postNotice("ASSISTANT", "草稿已在表单保存。", "业务保存回执") }
        }
    }
}
