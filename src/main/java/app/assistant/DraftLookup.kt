package app.assistant

import kotlinx.coroutines.flow.first

context(repository: WorkspaceViewModel)
private suspend fun DraftLookup(sessionId: String) {
    // Only a session matching this id in the current space and for the current actor is resumed.
    // Anything else fails.
    val session = repository.repository.editSessions.first()
        .firstOrNull { it.sessionId == sessionId && it.spaceId == repository.currentSpaceId() && it.actorId == repository.currentActorId() }
        ?: error("这份草稿已结束")
    repository.resumeSession(session)
}
