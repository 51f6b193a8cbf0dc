/*
 * Stages an assistant-drafted action so the user can confirm it. It looks for the edit session
 * named by the state's assistantSessionId and rejects it if it is stale. It then decides whether
 * to reuse that session and merges the drafted payload into the session body. The result is saved
 * through saveBusinessRule under a fresh request token. Finally it stores a pending chat message
 * that holds the action as JSON and supersedes any earlier pending action.
 */
package app.assistant

import app.assistant2.AssistantAction
import app.assistant2.PendingActionStore
import app.expense.DraftActionConverter
import app.expense.JsonFieldMerger
import org.json.JSONObject
import java.util.UUID

class StageActionJob(
    private val state: AppUiState,
    private val service: WorkspaceViewModel,
    private val initialDraft: AssistantAction,
    private val question: String?,
    private val conversationId: String,
    private val messageType: String,
) : suspend () -> Staged {

    override suspend operator fun invoke(): Staged {
        val uiState = service.uiState
        var d = initialDraft
        // Only the session whose id equals the snapshot's assistantSessionId is considered. With
        // none, the job continues without a session.
        var session = state.editSessions.firstOrNull {
            it.sessionId == state.assistantSessionId
        }
        /** 会话已在表单中改动或已切换时，不再基于旧内容继续。 */
        if (session != null) {
            val latest = service.repository.dao.getEditSession(session.sessionId)
            // The session is stale if its stored row is gone, if its localRevision differs from
            // the snapshot, or if the live UI state now names another session.
            if (latest == null ||
                latest.localRevision != session.localRevision ||
                uiState.value.assistantSessionId != session.sessionId
            ) {
                throw IllegalStateException("草稿已在表单更新，请基于最新内容重新发起请求")
            }
        }
        // Reuse the session only when the pending action has the same kind and, except for CREATE_
        // kinds, the same payload id. Otherwise a new entity id and writer token are created.
        if (session != null) {
            val pending = state.pendingAction
            if (pending == null ||
                pending.kind != initialDraft.kind ||
                (!pending.kind.startsWith("CREATE_") &&
                    pending.payload.optString("id") != initialDraft.payload.optString("id"))
            ) {
                session = null
            }
        }
        val type = DraftActionConverter.toDraftType(d.kind)
        // Kinds with no editor type skip sessions entirely and are stored as drafted.
        if (type == null) {
            session = null
        }
        /** 在现有会话正文上合并本次工具正文。 */
        val incomingBody: JSONObject? =
            if (type != null) {
                session?.let {
                    // The string round trip gives a separate JSONObject, so the merges below
                    // change only this copy.
                    val converted = JSONObject(DraftActionConverter.toDraftAction(it, state).payload.toString())
                    // For UPDATE_ kinds only the "changes" object is merged, so top-level fields
                    // such as version come from the session.
                    if (initialDraft.kind.startsWith("UPDATE_")) {
                        val merged = JSONObject(converted.getJSONObject("changes").toString())
                        // getJSONObject throws if an UPDATE_ draft has no changes object.
                        val incoming = initialDraft.payload.getJSONObject("changes")
                        JsonFieldMerger.mergeFieldsJson(merged, incoming)
                        converted.put("changes", merged)
                    } else {
                        JsonFieldMerger.mergeFieldsJson(converted, initialDraft.payload)
                    }
                    converted
                }
            } else {
                null
            }
        if (incomingBody != null) {
            d = AssistantAction(
                initialDraft.kind,
                initialDraft.title,
                incomingBody,
                initialDraft.explanation,
            )
        }
        if (type != null) {
            val payloadForEditor = DraftActionConverter.buildPayload(d, service.state.value)
            // This token is also the localRevision that the saved session must report at the check
            // below.
            val nextToken = service.requestCounter.incrementAndGet()
            // A reused session keeps its targetId. Otherwise the id is "assistant-" followed by a
            // random UUID.
            val entityId = session?.targetId ?: "assistant-${UUID.randomUUID()}"
            val expectedVersion =
                if (d.kind.startsWith("UPDATE_")) d.payload.getLong("version") else null
            session = service.repository.saveBusinessRule(
                conversationId,
                messageType,
                type,
                entityId,
                expectedVersion,
                payloadForEditor.toString(),
                session?.writerToken ?: UUID.randomUUID().toString(),
                nextToken,
            )
            // The job stops before any message is stored unless the returned session carries this
            // job's token and is still ACTIVE.
            if (session.localRevision != nextToken || session.state != "ACTIVE") {
                throw IllegalStateException("草稿已结束或被其他页面更新，请重新核对")
            }
        }
        // When a session exists, the stored action is rebuilt from the saved session rather than
        // taken from d.
        val cleanDraft = session?.let { DraftActionConverter.toDraftAction(it, service.state.value) } ?: d
        val actionId = UUID.randomUUID().toString()
        val stored = JSONObject(PendingActionStore.toStoredJson(cleanDraft, session?.sessionId))
        // A blank or null question is left out of the stored JSON.
        if (!question.isNullOrBlank()) stored.put("question", question)
        // A non-blank question becomes the message body. Otherwise the text depends on whether a
        // session was used.
        val body = question?.takeIf { it.isNotBlank() } ?: if (session != null) "草稿已更新，请核对后确认。" else "请核对下方操作，确认后执行。"
        service.repository.addChatMessage("ASSISTANT", body, "待确认", conversationId, actionId, stored.toString())
        // The old action is superseded only after the new message is stored, so an earlier failure
        // leaves it pending.
        state.pendingActionId?.let { old -> service.saveEditState(old, "SUPERSEDED") }
        // The session id is null when the kind has no editor type or when no session was found.
        return Staged(cleanDraft, actionId, session?.sessionId)
    }
}
