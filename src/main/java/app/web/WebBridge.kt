package app.web

import androidx.compose.runtime.mutableStateOf

/** What the merchant portal sheet hands to the app: typed text to submit, a result, an error, a dismissal. */
class WebBridge {
    val submitted = mutableStateOf<String?>(null)
    val error = mutableStateOf<String?>(null)
    val resultCount = mutableStateOf(0)
    val visible = mutableStateOf(true)

    fun submit(text: String) { error.value = null; submitted.value = text }
    fun onResult() { resultCount.value++ }
    fun showError(message: String) { error.value = message }
    fun reset() { error.value = null; submitted.value = null }
    fun dismiss() { visible.value = false }
}
