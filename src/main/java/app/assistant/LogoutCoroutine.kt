package app.assistant

/**
 * The remote logout command is sent only while the assistant is enabled.
 */
internal suspend fun WorkspaceViewModel.logout() {
    try {
        if (aiState.loadConfig().hasKey) sendCommand("logout")
    } finally {
        // Local state is cleared even when the remote logout fails.
        resetState()
        // Cleanup also runs on failure or cancellation, and any exception still propagates
        // afterwards.
        wipeLocalState()
        chatState.set(null)
        uiState.value = uiState.value.copy(
            rolePayload = null,
            companyDashboardAuthorized = false,
            selectedClaimId = null,
            accountName = null,
            authState = AuthState.SIGNED_OUT,
            teamClaimQuery = TeamClaimQueryState()
        )
    }
}
