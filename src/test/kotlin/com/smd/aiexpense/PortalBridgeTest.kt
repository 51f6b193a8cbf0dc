package com.smd.aiexpense

import androidx.compose.runtime.mutableStateOf
import app.expense.ui.JsEvalCallback
import app.expense.ui.SubmitAction3
import app.web.WebBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import s0.wrap

/**
 * The merchant portal's bridge (no screen opens the portal yet): what the user types goes to the bridge, and the page's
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
}
