/*
 * Bumps identityVersion, sets verificationToken to an empty string and passes uiState.h a fresh
 * CloudAccountUiState. It launches SessionTask(0) only for a SUPER_ADMIN role; a null cloud skips
 * it.
 */
package app.expense.ui

import app.assistant.AppUiState

suspend fun memberRefreshAction(viewModel: SessionViewModel, session: AppUiState) {
    viewModel.identityVersion += 1L
    viewModel.verificationToken = ""
    val uiState = viewModel.uiState
    val accountState = CloudAccountUiState()
    uiState.value = accountState

    if (session.cloud?.role == "SUPER_ADMIN") {//只有超级管理员才刷新成员与注册申请
        viewModel.launchRequest(
            "正在刷新成员与注册申请",
            SessionTask(0, viewModel)
        )
    }
}
