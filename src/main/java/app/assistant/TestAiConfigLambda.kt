/*
 * Lets only a super admin in an active cloud session test the enterprise AI settings, by
 * submitting baseUrl and model as "testAiConfig" and then showing the returned answer as a
 * message.
 */
package app.assistant

class TestAiConfigLambda(
    private val viewModel: WorkspaceViewModel
) {
    suspend operator fun invoke() {
        val state = viewModel.uiState.value
        if (!state.cloudActive || state.cloud?.role != "SUPER_ADMIN") {
            throw IllegalArgumentException("只有企业超级管理员可测试企业 AI 服务")
        }
        val config = state.aiService
        val payload = org.json.JSONObject().put("baseUrl", config.baseUrl).put("model", config.model)
        val result = viewModel.submitObject("testAiConfig", payload)
        // optString yields empty text when no answer is returned.
        viewModel.uiState.value = viewModel.uiState.value.copy(
            message = "企业 AI 服务响应：${result.optString("answer")}"
        )
    }
}
