/*
 * Fetches the company AI status via callApi and stores the parsed config and a message in uiState,
 * keeping the old config when the call fails.
 */
package app.assistant

import java.util.concurrent.CancellationException

internal suspend fun AiStatusRefresh(repository: WorkspaceViewModel) {
    val status = try {
        repository.callApi("aiStatus")
    } catch (e: CancellationException) {
        // Cancellation is rethrown rather than treated as a network failure.
        throw e
    } catch (e: Exception) {
        null
    }
    val value = repository.uiState
    if (status == null) {
        value.value = value.value.copy(message = "未能获取企业 AI 状态，请检查网络后重试")
        return
    }
    val companyAi = WorkspaceViewModel.parseAiConfig(status)
    value.value = value.value.copy(
        aiService = companyAi,
        message = if (companyAi.enabled) "企业 AI 服务可用"
        else companyAi.reason.ifBlank { "企业 AI 服务当前不可用" },
    )
}
