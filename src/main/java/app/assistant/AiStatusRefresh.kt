package app.assistant

import java.util.concurrent.CancellationException

context(repository: WorkspaceViewModel)
private suspend fun AiStatusRefresh() {
    val status = try {
        repository.fetchJsonStatus("aiStatus")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
    val value = repository.uiState
    if (status == null) {
        value.value = value.value.copy(error = "未能获取企业 AI 状态，请检查网络后重试")
        return
    }
    val companyAi = repository.parseAiConfig(status)
    value.value = value.value.copy(
        companyAi = companyAi,
        error = if (companyAi.available) "企业 AI 服务可用"
        else companyAi.message.ifBlank { "企业 AI 服务当前不可用" },
    )
}
