// Written: the merchant portal's page, from the first commit's parts (WebViewSetup, EmbeddedWebViewClient,
// JsEvalCallback, WebResultHandler, SubmitAction3, SheetDismissContent) and its call as
// ReimbursementScreenLambda kind 12. The scripts and labels are our own wording. The page's address is the
// enterprise server the user entered, path /portal.
package app.web

import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.ui.JsEvalCallback
import app.expense.ui.Panel
import app.expense.ui.SheetDismissContent
import app.expense.ui.SubmitAction3
import app.expense.ui.WebResultHandler
import app.expense.ui.WebViewSetup
import app.portal.InsetCachedWebViewState
import app.portal.PortalViewModel
import org.json.JSONObject
import s0.wrap

/** The scripts the portal page runs: a document-start guard that owns the submit channel, the submit, the answer. */
object PortalScripts {
    /** Put in every frame before page scripts: a frozen channel the merchant page answers through. */
    const val GUARD = "(function(){if(window.aiExpensePortal)return;var answer=null;" +
        "Object.defineProperty(window,'aiExpensePortal',{value:Object.freeze({" +
        "submit:function(t){answer=null;window.dispatchEvent(new CustomEvent('aiexpense-submit',{detail:String(t)}));return 'sent';}," +
        "answer:function(r){answer=r;},result:function(){return answer;}})});})();"

    /** Hands [text] to the page; the reply is a JSON text with "value" or "error", as JsEvalCallback reads it. */
    fun submit(text: String) = "(function(t){try{var p=window.aiExpensePortal;" +
        "if(!p)return JSON.stringify({error:'页面尚未准备好，请等待加载后重试'});" +
        "return JSON.stringify({value:String(p.submit(t))});}catch(e){return JSON.stringify({error:String(e)});}})(" +
        JSONObject.quote(text) + ")"

    /** Reads the merchant's answer ({"ok":...}) as the value. */
    const val RESULT = "(function(){try{var p=window.aiExpensePortal;var r=p&&p.result();" +
        "if(r==null)return JSON.stringify({error:'商户尚未答复'});" +
        "return JSON.stringify({value:JSON.stringify(r)});}catch(e){return JSON.stringify({error:String(e)});}})()"
}

/** The entry to the portal (a panel with its button) and, once opened, the page. */
@Composable
internal fun PortalSection(state: AppUiState, viewModel: WorkspaceViewModel, onAction: (String) -> Unit, modifier: Modifier) {
    val bridge = remember { WebBridge() }
    Column(modifier.fillMaxWidth()) {
        if (bridge.visible.value) PortalPage(state, bridge) else Panel("商户门户") {
            Text("在商户门户提交后，商户的答复会显示在这里。", style = MaterialTheme.typography.bodySmall)
            OutlinedButton({ bridge.open() }) { Text("打开商户门户") }
        }
    }
}

@Composable
@Suppress("UNCHECKED_CAST")
private fun PortalPage(state: AppUiState, bridge: WebBridge) {
    val portal = remember { PortalViewModel() }
    val webView = remember { mutableStateOf<WebView?>(null) }
    val pageLoading = remember { mutableStateOf(true) }
    val pageError = remember { mutableStateOf<String?>(null) }
    val pageTitle = remember { mutableStateOf("") }
    val canGoBack = remember { mutableStateOf(false) }
    val lastUrl = remember { mutableStateOf<String?>(null) }
    val url = remember(state.cloudEndpoint) { mutableStateOf(InsetCachedWebViewState(state.cloudEndpoint.trim().trimEnd('/') + "/portal")) }
    val typed = remember { mutableStateOf<Any?>("") }
    val refreshing = remember { mutableStateOf(false) }
    val submitted = bridge.submitted.value
    LaunchedEffect(submitted) {
        val view = webView.value
        if (submitted == null || view == null) return@LaunchedEffect
        bridge.submitted.value = null
        refreshing.value = true
        view.evaluateJavascript(PortalScripts.submit(submitted),
            JsEvalCallback(bridge, WebResultHandler(webView as MutableState<Any?>, bridge, refreshing), refreshing))
    }
    Panel(null) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(pageTitle.value.ifBlank { "商户门户" }, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            SheetDismissContent(bridge, 1).invoke(currentComposer.wrap(), 0)
        }
        AndroidView({ WebViewSetup(it, PortalScripts.GUARD, portal, webView, pageLoading, pageError, pageTitle, canGoBack, lastUrl, url) },
            Modifier.fillMaxWidth().height(360.dp))
        if (pageLoading.value || refreshing.value) LinearProgressIndicator(Modifier.fillMaxWidth())
        listOfNotNull(pageError.value, portal.message.value, bridge.error.value).forEach {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        OutlinedTextField(typed.value as String, { typed.value = it }, Modifier.fillMaxWidth(), label = { Text("填写提交内容") })
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Button({ SubmitAction3(bridge, typed.wrap(), 1).invoke() }, enabled = !refreshing.value) { Text("提交给商户") }
            when (bridge.result.value) {
                true -> Text("商户已确认", color = MaterialTheme.colorScheme.primary)
                false -> Text("商户未确认", color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
