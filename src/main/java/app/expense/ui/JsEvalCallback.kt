/*
 * Handles the string that evaluateJavascript hands back. On success the inner value goes to
 * onSuccess; a script error or any parsing exception turns loading off and shows a message through
 * the WebBridge.
 */
package app.expense.ui

import android.webkit.ValueCallback
import androidx.compose.runtime.MutableState
import app.web.WebBridge
import org.json.JSONArray
import org.json.JSONObject

// 解析 evaluateJavascript 的返回值：脚本结果是一段 JSON 字符串，含 error 或 value 字段。
class JsEvalCallback(
    val host: WebBridge,
    val onSuccess: (Any?) -> Any?,
    val loading: MutableState<Boolean>,
) : ValueCallback<String?> {
    override fun onReceiveValue(result: String?) {
        try {
            // The result arrives as a JSON string literal, so wrapping it in brackets and reading
            // element 0 unescapes it; "{\"value\":\"x\"}" becomes {"value":"x"}, which is then
            // parsed as an object.
            val value = JSONArray("[$result]").getString(0)
            val json = JSONObject(value)
            if (json.has("error")) {
                loading.value = false
                host.showError(json.getString("error"))
            } else {
                // Loading is not reset on this path; only the two failure paths set it to false.
                onSuccess(json.getString("value"))
            }
        } catch (error: Exception) {
            loading.value = false
            host.showError("页面尚未准备好，请等待加载后重试")
        }
    }
}
