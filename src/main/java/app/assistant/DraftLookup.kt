/*
 * Resumes the active edit session that matches sessionId and the current space and actor, and
 * throws a draft-ended error when none matches.
 */
package app.assistant

import app.claim.EditSessionEntity
import kotlinx.coroutines.flow.first

internal suspend fun DraftLookup(repository: WorkspaceViewModel, sessionId: String) {
    val session = (repository.repository.activeEditSessionsFlow.first() as List<EditSessionEntity>)
        .firstOrNull { it.sessionId == sessionId && it.spaceId == repository.currentSpaceKey() && it.actorId == repository.currentActorKey() }
        ?: error("这份草稿已结束")
    repository.resumeSession(session)
}
