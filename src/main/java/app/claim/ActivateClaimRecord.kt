/*
 * Creates or reactivates the edit session for one actor, object type and target, keyed by space.
 * Before any write it runs a series of guards, each returning the stored session unchanged: it is
 * still referenced as a draft by another of the actor's records, it was closed by the same writer,
 * another writer holds it active, or the incoming revision is not newer. Only when every guard
 * passes is the session stamped ACTIVE with the caller's writer token, revision and values, then
 * inserted or updated.
 */
package app.claim

import app.expense.ActionRowParser

class ActivateClaimRecord(private val repository: WorkflowRepository, private val spaceId: String, private val actorId: String, private val objectType: String, private val targetId: String?, private val writerToken: String, private val localRevision: Long, private val baseVersion: Long?, private val valuesJson: String, private val formSchemaVersion: Int) {
    suspend fun activate(): EditSessionEntity {
        val existing = repository.dao.findRecord(spaceId, actorId, objectType, targetId)
        if (existing != null && objectType != "EXECUTION") {
            // Leave the session untouched while another record of this actor still refers to it
            if (repository.dao.findRecords(spaceId, actorId).any { ActionRowParser.parseActionRow(it).source.draftId == existing.id }) return existing
        }
        // A session this writer already closed is not reopened by a later call with the same
        // token.
        if (existing != null && existing.state == "CLOSED" && existing.writerToken == writerToken) return existing
        // An active session owned by a different, non-blank writer token wins, so a second device
        // cannot take it over.
        if (existing != null && existing.state == "ACTIVE" && existing.writerToken.isNotBlank() && existing.writerToken != writerToken) return existing
        // Same writer with a revision that is not newer is treated as stale: stored revision 7 and
        // incoming 7 or 5 returns the stored row, incoming 8 proceeds.
        if (existing != null && existing.writerToken == writerToken && existing.localRevision >= localRevision) return existing
        val now = System.currentTimeMillis()
        // A new session starts at revision 0 only as a placeholder; the copy below always
        // overwrites it, and an existing row keeps its id.
        val session = (existing ?: EditSessionEntity(
            id = WorkflowRepository.newId(),
            spaceId = spaceId,
            actorId = actorId,
            objectType = objectType,
            targetId = targetId,
            baseVersion = baseVersion,
            valuesJson = valuesJson,
            localRevision = 0
        )).copy(
            writerToken = writerToken,
            state = "ACTIVE",
            localRevision = localRevision,
            baseVersion = baseVersion,
            valuesJson = valuesJson,
            formSchemaVersion = formSchemaVersion,
            updatedAt = now
        )
        // Whether the row is inserted or updated follows from the lookup at the start, not from
        // the rebuilt session.
        if (existing == null) repository.dao.insert(session) else repository.dao.update(session)
        return session
    }
}
