/*
 * Records an operation for the draft's target and writer token, numbered by the next request
 * counter value.
 */
package app.assistant

class DraftSaveJob(private val service: WorkspaceViewModel, private val draft: DraftIdentity) {
    suspend fun run(): Any { return service.repository.insertOperation(draft.spaceId, draft.actorId, draft.objectType, draft.targetId, draft.writerToken, service.requestCounter.incrementAndGet()) }
}
