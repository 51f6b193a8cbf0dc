package app.assistant

/** The screen state under the name the chat-screen parts (ExpenseScreenLambda, DraftConflictContent) use. */
typealias WorkspaceUiState = AppUiState
