package app.layout

import app.assistant.WorkspaceViewModel

/* Parts of FocusActions (its kind 16) written from their uses. */

/** FocusActions kind 16, bound by the draft panel (DraftContent) as dismissDraftConflict: the conflict review is closed. */
fun WorkspaceViewModel.dismissDraftConflict() {
    uiState.value = uiState.value.copy(draftConflict = null)
}
