package app.expense.ui

import app.assistant.WorkspaceViewModel
import app.claim.UserRole

/* View-model actions the settings screens call under these names. */

/** 切回仅本机空间. */
fun WorkspaceViewModel.useLocal() = switchToLocalSpace()

/** 当前视角: the working role of this device. */
fun WorkspaceViewModel.setRole(role: UserRole) {
    uiState.value = uiState.value.copy(role = role)
}

/** Runs [block] as one queued operation shown with [label]. */
fun WorkspaceViewModel.runTask(label: String, block: suspend () -> Unit) = enqueueOperation(label, block = block)

/** The AI test that ConfigSaveAction's kinds 2/3 call: the first commit's connection test of the stored config and key. */
@Suppress("UNUSED_PARAMETER")
fun WorkspaceViewModel.verifyAiConfig(key: String, baseUrl: String, model: String) = testAiConnection()
