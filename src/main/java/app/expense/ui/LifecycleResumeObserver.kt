/*
 * Ignores every lifecycle event except ON_RESUME. On resume it launches generateReportReminder in
 * the assistant's viewModelScope, but only if all three checks in the condition hold.
 */
package app.expense.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.assistant.WorkspaceViewModel
import kotlinx.coroutines.launch

class LifecycleResumeObserver(
    private val assistant: WorkspaceViewModel
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        val state = assistant.uiState.value
        // The checks short-circuit, so snapshot() is reached only when identity is not changing
        // and cloud is non-null.
        if (!state.identityChanging && state.cloud != null && assistant.aiState.snapshot().reportDue) {
            assistant.viewModelScope.launch { assistant.generateReportReminder() }
        }
    }
}
