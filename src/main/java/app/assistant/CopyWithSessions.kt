/*
 * Produces a Rows value like source but with the given sessions.
 */
package app.assistant

import app.claim.EditSessionEntity

internal class CopyWithSessions(
    private val source: Rows,
    private val sessions: List<EditSessionEntity>
) {
    fun run(): Rows = source.copy(sessions = sessions)
}
