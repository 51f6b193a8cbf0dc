/*
 * Identifies a draft by space, actor, object type, optional target and writer token.
 */
package app.assistant

data class DraftIdentity(
    val spaceId: String,
    val actorId: String,
    val objectType: String,
    val targetId: String?,
    val writerToken: String,
)
