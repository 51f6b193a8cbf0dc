package app.assistant

/**
 * The remote logout command is sent only while the assistant is enabled.
 */
internal suspend fun WorkspaceViewModel.logout() {
    try {
        if (aiState.loadConfig().hasKey) callApi("logout")
    } finally {
        // Local state is cleared even when the remote logout fails.
        resetState()
        // Cleanup also runs on failure or cancellation, and any exception still propagates
        // afterwards.
        wipeLocalState()
        chatState.value = null
        uiState.value = uiState.value.copy(
            authState = AuthState.SIGNED_OUT
        )
    }
}
