package app.expense.ui

import app.assistant.WorkspaceViewModel

/** Marks the view model's route request as consumed (DocumentRouteEffect calls it once it opened the route). */
fun WorkspaceViewModel.resetState2() {
    uiState.value = uiState.value.copy(routeRequest = null)
}
