package app.expense.ui

import app.assistant.AppUiState
import app.assistant.AuthState

// Written from SaveDraftEffect's read of isInit.

/** A signed-in cloud space whose business data has not been loaded yet (SaveDraftEffect then syncs it). */
val AppUiState.isInit: Boolean get() = cloudActive && authState == AuthState.AUTHENTICATED && !businessDataReady
