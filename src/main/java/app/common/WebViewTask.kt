package app.common

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import app.expense.ui.JsEvalCallback
import app.expense.ui.WebResultHandler
import app.web.PortalScripts
import app.web.WebBridge

/**
 * Written from its call in WebResultHandler (kind 0): posted on the portal's WebView once the page took the
 * submitted text, it asks the page for the merchant's answer; the answer goes through WebResultHandler
 * (kind 1) into the bridge's result. [resultState] holds the WebView. The call passes kind 5.
 */
class WebViewTask(
    private val webState: WebBridge,
    private val resultState: MutableState<Any?>,
    private val refreshing: MutableState<Boolean>,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val webView = resultState.value as WebView? ?: return
        webView.evaluateJavascript(
            PortalScripts.RESULT,
            JsEvalCallback(webState, WebResultHandler(webState, webState.result, refreshing), refreshing),
        )
    }
}
