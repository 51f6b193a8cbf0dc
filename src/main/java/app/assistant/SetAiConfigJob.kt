/*
 * Saves the enterprise AI service settings: any running AI operation is cancelled, then the call
 * is rejected unless cloud is active and the role is SUPER_ADMIN. It then builds a trimmed JSON
 * config carrying the current configVersion and submits it as setAiConfig. On success it calls
 * onComplete and stores the parsed config with an enabled-specific message.
 */
package app.assistant

import org.json.JSONObject
import app.claim2.OperationKind

class SetAiConfigJob(private val viewModel: WorkspaceViewModel,private val baseUrl: String,private val model: String,private val enabled: Boolean,private val apiKey: String?,private val onComplete: () -> Unit,) {
    suspend fun run() {
        viewModel.authMode.cancel(OperationKind.AI)
        require(viewModel.state.value.cloudActive&&viewModel.state.value.cloud?.role=="SUPER_ADMIN"){"只有企业超级管理员可配置企业 AI 服务"}
        val config=JSONObject().put("baseUrl",baseUrl.trim()).put("model",model.trim()).put("enabled",enabled).put("configVersion",viewModel.state.value.aiService.configVersion)
        // A null or blank key leaves apiKey out of the payload entirely.
        apiKey?.trim()?.takeUnless(String::isBlank)?.let{config.put("apiKey",it)}
        finish(viewModel.submitObject("setAiConfig",config))
    }
    private fun finish(object_: JSONObject) {
        onComplete()
        viewModel.uiState.value=viewModel.uiState.value.copy(
            message=if (enabled) "企业 AI 服务已启用并验证，本企业成员无需自备 Key" else "企业 AI 服务已停用；成员不会改用个人 Key",
            aiService=WorkspaceViewModel.parseAiConfig(object_)
        )
    }
}
