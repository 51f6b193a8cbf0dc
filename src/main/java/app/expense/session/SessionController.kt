package app.expense.session

/** LoginScreenKt's names for the workspace view model (whose session it restores) and its sign-in state. */
typealias SessionController = app.assistant.WorkspaceViewModel

typealias SessionPhase = app.assistant.AuthState
