package app.assistant

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Job

// Written from DispatchFunction kind 4 (a picked address handed to a loader): app.web.WebBridge is the
// merchant portal's holder and loads no address, so the loader is written here with the members called.

/** The loader's state: whether an address is loading, its failure, and the address last loaded. */
data class WebBridgeState(val isLoading: Boolean = false, val error: String? = null, val uri: Uri? = null)

/** The loader: one request at a time, each numbered by [requestCount]. */
class WebBridge : androidx.lifecycle.a_2() {
    val uiState = mutableStateOf(WebBridgeState())
    var requestCount = 0
    var loadJob: Job? = null
}

/** Loads [uri] for request [requestCount]; a request overtaken by a later one leaves the state alone. */
class WebBridgeLoad(private val bridge: WebBridge, private val uri: Uri, private val requestCount: Int) {
    fun load() {
        if (requestCount != bridge.requestCount) return
        bridge.uiState.value = bridge.uiState.value.copy(isLoading = false, error = null, uri = uri)
    }
}
