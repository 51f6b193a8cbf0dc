/*
 * Turns three kinds of input into workspace view model state, chosen by the selector: a map from
 * active operation kinds to labels, an error string, or a role label.
 */
package app.assistant

import app.claim.UserRole
import app.claim2.OperationKind
import app.expense.ui.Normalizer

class ConfigStateReducer(val service: WorkspaceViewModel, val selector: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (selector) {
        0 -> {
            val active = p1 as Map<*, *>
            val uiState = service.uiState
            // A kind missing from the map gives false and a null label, so the busy flag and label
            // of each kind always change together.
            uiState.value = uiState.value.copy(
                busy = active.containsKey(OperationKind.BUSINESS),
                busyLabel = active[OperationKind.BUSINESS] as String?,
                aiBusy = active.containsKey(OperationKind.AI),
                aiBusyLabel = active[OperationKind.AI] as String?,
                importBusy = active.containsKey(OperationKind.IMPORT),
                importLabel = active[OperationKind.IMPORT] as String?
            )
            Unit
        }

        1 -> {
            service.setError(p1 as String)
            Unit
        }

        else -> {
            val label = p1 as String
            // first throws NoSuchElementException when no UserRole's normalized label equals the
            // given label.
            val role = UserRole.entries.first { Normalizer.roleLabel(it.name) == label }
            val uiState = service.uiState
            uiState.value = uiState.value.copy(role = role)
            Unit
        }
    }
}
