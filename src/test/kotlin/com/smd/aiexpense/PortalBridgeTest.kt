package com.smd.aiexpense

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.expense.ui.JsEvalCallback
import app.expense.ui.SubmitAction3
import app.web.WebBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.AndroidKeyStoreStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import s0.wrap

/**
 * The merchant portal: opened from the invoice pool of the shell, its page takes what the user types and shows the
 * merchant's answer. The bridge: what the user types goes to the bridge, and the page's
 * answer to evaluateJavascript (a JSON string literal, as the web engine hands it back) is routed to the app or shown as an error.
 */
@RunWith(RobolectricTestRunner::class)
class PortalBridgeTest {
    @Test
    fun typedTextGoesToTheBridgeAndThePagesAnswerIsRouted() {
        val bridge = WebBridge()
        val typed = mutableStateOf<Any?>("满100减20")
        SubmitAction3(bridge, typed.wrap(), 1).invoke()
        assertEquals("满100减20", bridge.submitted.value)
        assertEquals("", typed.value)

        val loading = mutableStateOf(true)
        val received = mutableListOf<Any?>()
        JsEvalCallback(bridge, { received += it }, loading).onReceiveValue(JSONObject.quote("""{"value":"{\"ok\":true}"}"""))
        assertEquals(listOf<Any?>("""{"ok":true}"""), received)

        JsEvalCallback(bridge, { received += it }, loading).onReceiveValue(JSONObject.quote("""{"error":"商户未登录"}"""))
        assertEquals("商户未登录", bridge.error.value)
        assertFalse(loading.value)

        loading.value = true
        JsEvalCallback(bridge, { received += it }, loading).onReceiveValue("null")
        assertEquals("页面尚未准备好，请等待加载后重试", bridge.error.value)
        assertEquals(1, received.size)
    }

    @Test
    fun portalOpensFromThePoolAndShowsTheMerchantsAnswer() {
        AndroidKeyStoreStandIn.install()
        val activity = launchLocalWorkspace()
        try {
            val vm = activity.vm
            vm.uiState.value = vm.uiState.value.copy(cloudEndpoint = "http://127.0.0.1:9/api", routeRequest = "invoice_pool")
            val ui = UiDriver(activity.get()).also { it.settle() }
            assertTrue(ui.layout().toString(), "商户门户" in ui.layout())
            ui.click("打开商户门户")
            ui.layout()
            val web = shadowOf(findWebView(activity.get().window.decorView)!!)
            assertEquals("http://127.0.0.1:9/api/portal", web.lastLoadedUrl)

            val field = ui.nodes().first { n -> n.config.getOrNull(SemanticsProperties.EditableText) != null && SemanticsActions.SetText in n.config }
            field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("满100减20"))
            ui.settle()
            ui.click("提交给商户")
            assertTrue(web.lastEvaluatedJavascript, "满100减20" in web.lastEvaluatedJavascript)
            // The page takes the text, then (350 ms later) the app asks for the merchant's answer.
            web.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote("""{"value":"sent"}"""))
            ui.settle()
            web.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote("""{"value":"{\"ok\":true}"}"""))
            ui.settle()
            assertTrue(ui.layout().toString(), "商户已确认" in ui.layout())
        } finally {
            activity.destroy()
        }
    }

    private fun findWebView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }
}
