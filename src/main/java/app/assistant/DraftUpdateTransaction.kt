/*
 * Rewrites an active edit session with reconciled draft JSON. It loads the session named by the
 * conflict review and rejects it if it is missing or changed since the review. It then activates a
 * claim record in one Room transaction, using the timestamp as the local revision and the document
 * version as the new base version.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.ActivateClaimRecord
import app.claim.EditSessionEntity
import app.claim2.DraftConflictReview
import app.claim2.DraftDocument

internal class DraftUpdateTransaction(private val service: WorkspaceViewModel, private val conflict: DraftConflictReview, private val update: DraftDocument, private val json: String, private val timestamp: Long) {
    suspend fun run(): EditSessionEntity {
        val version = update.version
        val repository = service.repository
        val session: EditSessionEntity? = repository.dao.getEditSession(conflict.sessionId)
        val current: EditSessionEntity = session ?: throw IllegalStateException("这份草稿已结束")
        // the session must still be the one the conflict review was built from
        if (current.state != "ACTIVE" || current.writerToken != conflict.writerToken || current.localRevision != conflict.revision || current.baseVersion != conflict.baseVersion)
            throw IllegalStateException("草稿有新的更改，请重新核对差异")
        val newBaseVersion: Long = version
        val activate = ActivateClaimRecord(repository, conflict.spaceId, conflict.actorId, conflict.objectType, current.targetId, current.writerToken, timestamp, newBaseVersion, json, current.formSchemaVersion)
        val updated = repository.db.withTransaction { activate.activate() }
        // The activated record is read back, and any mismatch in revision, base version or JSON
        // throws instead of returning it.
        if (updated.localRevision == timestamp && updated.baseVersion == version && updated.valuesJson == json)
            return updated
        throw IllegalStateException("草稿未能安全更新，请重新核对")
    }
}
