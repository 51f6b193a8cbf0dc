/*
 * Implements the function type (LazyListScope) -> Unit, so an instance can be passed directly as a
 * lazy list's content block. Each invoke adds exactly three items: a header, then either the trip
 * fields or a settings note, then the action row. All flags and states are fixed at construction,
 * so changed flags need a new instance.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.assistant.AiAvailability
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

class ScreenContent(
    private val uiState: AppUiState,
    private val availability: AiAvailability,
    private val view: WorkspaceViewModel,
    private val cityState: MutableState<String>,
    private val destinationState: MutableState<String>,
    private val startTimeState: MutableState<String>,
    private val endTimeState: MutableState<String>,
    private val showTripFields: Boolean,
    private val enabled: Boolean,
    private val loading: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { ScreenHeader(enabled, uiState, loading, availability) }
        // Exactly one of the two branches runs, so the list always holds three items whichever is
        // chosen.
        if (showTripFields) {
            scope.item {
                TripFields(cityState, destinationState, loading, view, uiState, startTimeState, endTimeState)
            }
        } else {
            scope.item { ChangeSettingsNote(loading) }
        }
        scope.item { ScreenActions(view) }
    }
}
