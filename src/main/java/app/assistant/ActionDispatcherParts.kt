package app.assistant

import app.claim2.getAvailableCategories

// Written from ActionDispatcher's calls (its only caller; they exist nowhere else): only what it calls.

/** The expense categories offered in [state], as the app's own pairs (id, label) that ActionDispatcher reads. */
object ClaimCategories {
    fun options(state: AppUiState): List<V3.g_2<String, String?>> = state.getAvailableCategories().map { V3.g_2(it.first, it.second) }
}

object FlagStates {
    fun setFlag(flag: s0.U_2, value: Boolean) {
        flag.value = value
    }
}

/** Values ActionDispatcher only hands on (nothing in the tree builds them). */
class ScreenEvent
class ExpenseItem
class InvoiceNumberText(val name: String)

fun WorkspaceViewModel.showStatus(text: String) {
    uiState.value = uiState.value.copy(message = text)
}

/** Runs [onDone] as one of the view model's operations, shown under [label]. */
fun WorkspaceViewModel.launchRequest(label: String, onDone: () -> Unit) = enqueueOperation(label) { onDone() }

/** Reopens the edit session [id] where it was left. */
class RestoreDraftAction(val service: WorkspaceViewModel, val source: Any?, val id: String) : () -> Unit {
    override fun invoke() = service.resumeSession(service.state.value.editSessions.first { it.id == id })
}
