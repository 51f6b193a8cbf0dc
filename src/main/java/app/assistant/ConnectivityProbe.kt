/*
 * Runs resolvePendingRecord inside scope.runCatching, so any thrown exception is swallowed.
 */
package app.assistant

import kotlinx.coroutines.CoroutineScope

internal suspend fun WorkspaceViewModel.probeConnectivity(scope: CoroutineScope) {
    // Failures are ignored.
    scope.runCatching { resolvePendingRecord() }
}
