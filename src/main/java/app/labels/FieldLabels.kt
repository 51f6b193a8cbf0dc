package app.labels

import app.assistant.AppUiState
import app.claim2.getLabel

/** A form field's label as the space's form configuration names it, else [defaultLabel]. */
fun fieldLabel(state: AppUiState, scope: String, key: String, defaultLabel: String, typeId: String): String =
    state.getLabel(scope, key, defaultLabel, typeId)
