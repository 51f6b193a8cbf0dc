package app.expense.ui

import app.ai.AiConfig
import app.assistant.WorkspaceViewModel
import app.claim.UserRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* View-model actions the settings screens call under these names. */

/** 刷新云端数据: the enterprise sync. */
fun WorkspaceViewModel.refreshCloud() = syncCompanyData()

/** 切回仅本机空间. */
fun WorkspaceViewModel.useLocal() = switchToLocalSpace()

/** 当前视角: the working role of this device. */
fun WorkspaceViewModel.setRole(role: UserRole) {
    uiState.value = uiState.value.copy(role = role)
}

/** Runs [block] as one queued operation shown with [label]. */
fun WorkspaceViewModel.runTask(label: String, block: suspend () -> Unit) = enqueueOperation(label, block = block)

/** Tests the AI service with one short request; a blank [key] tests the stored one. */
fun WorkspaceViewModel.verifyAiConfig(key: String, baseUrl: String, model: String) = runTask("正在测试 AI 服务") {
    val apiKey = key.trim().takeIf { it.isNotEmpty() }?.toCharArray() ?: aiConfigStore.getApiKey()
    if (apiKey == null) {
        setError("请先填写 API Key", "input")
    } else {
        withContext(Dispatchers.IO) { aiClient.requestChatReply(AiConfig(baseUrl.trim(), model.trim(), true), apiKey, "ping") }
        uiState.value = uiState.value.copy(issues = emptyList(), message = "AI 服务连接正常")
    }
}
