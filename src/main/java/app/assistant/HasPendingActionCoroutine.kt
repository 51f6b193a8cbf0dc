/*
 * True only when the state carries this sync key and an edit session with the staged session id.
 */
package app.assistant

import app.expense.getSyncKey

fun hasPendingAction(
    current: AppUiState,
    syncKey: String,
    staged: Staged
): Boolean {
    return current.getSyncKey() == syncKey &&
        current.editSessions.any { session -> session.sessionId == staged.sessionId }
}
