/*
 * Handles a string result from a web page in one of two modes, fixed by which constructor built
 * the handler. The overload taking webState first selects the result mode, and the one taking
 * resultState first selects the WebView mode. Both modes share the same bridge and the two state
 * holders.
 */
package app.expense.ui

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import app.common.WebViewTask
import app.web.WebBridge
import org.json.JSONObject

class WebResultHandler private constructor(
    private val kind: Int,
    private val webState: WebBridge,
    private val resultState: MutableState<Any?>,
    private val refreshing: MutableState<Boolean>,
) : (Any?) -> Any? {
    constructor(webState: WebBridge, resultState: MutableState<Any?>, refreshing: MutableState<Boolean>) :
        this(1, webState, resultState, refreshing)

    constructor(resultState: MutableState<Any?>, webState: WebBridge, refreshing: MutableState<Boolean>) :
        this(0, webState, resultState, refreshing)

    override fun invoke(p1: Any?): Any? {
        // The argument must be a String in both modes, though only the result mode reads it.
        val body = p1 as String
        when (kind) {
            0 -> {
                // In this mode the state holds the WebView.
                val webView = resultState.value as WebView?
                webView?.postDelayed(WebViewTask(webState, resultState, refreshing, 5), 350L)
                return Unit
            }
            else -> {
                // Malformed JSON or a missing or unusable ok value stores false, while a body
                // whose ok is true stores true. The bridge is notified before refreshing is
                // cleared.
                resultState.value = runCatching { JSONObject(body).getBoolean("ok") }.getOrDefault(false)
                webState.onResult()
                refreshing.value = false
                return Unit
            }
        }
    }
}
