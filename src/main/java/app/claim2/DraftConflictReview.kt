/*
 * Pairs a record's draft values with its current values and versions; the id defaults to a random
 * UUID string.
 */
package app.claim2

import java.util.UUID

data class DraftConflictReview(
    val id: String = UUID.randomUUID().toString(),
    val sessionId: String,
    val spaceId: String,
    val actorId: String,
    val objectType: String,
    val recordId: String,
    val writerToken: String,
    val revision: Long,
    val baseVersion: Long?,
    val currentVersion: Long,
    val draftValues: String,
    val currentValues: String
)
