package app.claim2

import app.assistant.AppUiState

/** Whether an edit session of this record is still open (a kept, unsaved edit). */
fun hasPendingDraft(state: AppUiState, id: String, type: String): Boolean =
    state.editSessions.any { it.objectType == type && it.targetId == id }
