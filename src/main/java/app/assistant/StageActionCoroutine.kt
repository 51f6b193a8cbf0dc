/*
 * Suspends until state emits a value passing hasPendingAction, then returns that value.
 */
package app.assistant

import kotlinx.coroutines.flow.first

internal suspend fun WorkspaceViewModel.stageAction(syncKey: String, staged: Staged) = state.first {
    hasPendingAction(it, syncKey, staged)
}
