package app.assistant

import app.claim.EditSessionEntity
import app.claim2.DraftConflictReview
import v4.g

class DraftRefreshJob(private val service: WorkspaceViewModel, private val review: DraftConflictReview, private val session: EditSessionEntity, private val revision: Long) {
    /** Waits until the stored edit sessions show this session at this revision. */
    suspend fun run(): Any? { return g(service.repository.activeEditSessionsFlow) { (it as List<EditSessionEntity>).any { s -> s.id == session.id && s.spaceId == review.spaceId && s.localRevision == revision } } }
}
