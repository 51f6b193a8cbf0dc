package app.assistant

import app.claim.EditSessionEntity
import app.claim2.DraftConflictReview
import v4.g

class DraftRefreshJob(private val service: WorkspaceViewModel, private val review: DraftConflictReview, private val session: EditSessionEntity, private val revision: Long) {
    /**
     * Refreshes the draft block for this review, session and revision, passing service.events to
     * g.
     */
    suspend fun run(): Any? { return g(service.events) { refreshDraftBlock(review, session, revision) } }
}
