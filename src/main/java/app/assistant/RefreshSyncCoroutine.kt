/*
 * Pulls the session from the API, then refreshes the AI status and resolves the pending record,
 * reporting failures through setError.
 */
package app.assistant

import java.util.concurrent.CancellationException

internal suspend fun WorkspaceViewModel.refreshSync() {
    try {
        loadSession(callApi("pull"), fromAi = true)

        refreshAiStatus()
        resolvePendingRecord()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        setError(
            "企业数据未能刷新，上次有效记录仍保留。请稍后重试。",
            "sync.refresh"
        )
    }
}
