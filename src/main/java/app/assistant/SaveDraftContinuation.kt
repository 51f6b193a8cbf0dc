/*
 * Saves a draft for the current space and actor, tagged with a new request number. It fails unless
 * the returned session still holds this writer token and is active, and otherwise posts the
 * session.
 */
package app.assistant

import org.json.JSONObject

internal suspend fun WorkspaceViewModel.saveDraft(
        sessionId: String,
        draftType: String?,
        baseRevision: Long?,
        payload: JSONObject,
        writerToken: String
    ) {
        val session = repository.saveBusinessRule(
            currentSpaceKey(),
            currentActorKey(),
            sessionId,
            draftType,
            baseRevision,
            payload.toString(),
            writerToken,
            requestCounter.incrementAndGet()
        )
        check(session.writerToken == writerToken && session.state == "ACTIVE") { "草稿已在其他页面更新，请重新打开后核对" }
        postResultMessage(session)
    }
