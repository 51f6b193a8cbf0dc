package app.expense.state

/** The app state, under the name ClaimDetailContent uses. */
typealias UiState = app.assistant.AppUiState
