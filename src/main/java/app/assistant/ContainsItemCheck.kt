/*
 * Tells whether a UI state already holds a given edit session within that session's own space.
 */
package app.assistant

import app.claim.EditSessionEntity
import app.expense.getSyncKey

internal class ContainsItemCheck(
    private val target: EditSessionEntity
) {
    /**
     * Both tests must pass: the state's sync key must equal the target's spaceId, and some edit
     * session must carry the target's id.
     */
    fun check(state: AppUiState): Boolean = state.getSyncKey() == target.spaceId &&
        state.editSessions.any { session -> session.id == target.id }
}
