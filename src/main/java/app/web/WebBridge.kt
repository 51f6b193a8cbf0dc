package app.web

import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import s0.compose

/** What the merchant portal sheet hands to the app: typed text to submit, a result, an error, a dismissal. */
class WebBridge {
    val submitted = mutableStateOf<String?>(null)
    val error = mutableStateOf<String?>(null)
    val resultCount = mutableStateOf(0)
    val visible = mutableStateOf(false)
    /** The merchant's last answer (true when the page reported "ok"), set by WebResultHandler. */
    val result = mutableStateOf<Any?>(null)

    fun submit(text: String) { error.value = null; submitted.value = text }
    fun onResult() { resultCount.value++ }
    fun showError(message: String) { error.value = message }
    fun reset() { error.value = null; submitted.value = null }
    fun dismiss() { visible.value = false }
    fun open() { visible.value = true }

    companion object {
        /** The portal kind of ReimbursementScreenLambda: the merchant portal's entry and page (PortalPage.kt). */
        @JvmStatic
        fun render(state: AppUiState, viewModel: WorkspaceViewModel, onAction: (String) -> Unit, modifier: androidx.compose.ui.Modifier?,
                   composer: Composer, changed: Int, defaults: Int) = composer.compose {
            PortalSection(state, viewModel, onAction, modifier ?: androidx.compose.ui.Modifier)
        }
    }
}
