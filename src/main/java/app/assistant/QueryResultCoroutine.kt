/*
 * Fetches and shows the next page of a query still visible in the conversation, using one state
 * snapshot.
 */
package app.assistant

import app.assistant2.buildQueryResult
import app.assistant2.nextPageFilters
import app.assistant2.queryRecords

internal suspend fun WorkspaceViewModel.queryResult(confirmationId: String) {
    val local = state.value
    // Throws IllegalStateException unless business data is ready and not stale, so no query runs.
    check(local.businessDataReady && !local.businessStateStale) { "请先同步最新业务状态" }
    // Throws if the confirmation message is gone or has no query page.
    val pending = local.conversation.firstOrNull { it.id == confirmationId }?.queryPage
        ?: error("查询记录已不可见，请重新查询")
    val page = nextPageFilters(pending)
    val result = queryRecords(local, page)
    val payload = buildQueryResult(
        queryId = pending.getString("queryId"),
        result = result,
        filters = page
    )
    showQueryResult(payload, local)
}
