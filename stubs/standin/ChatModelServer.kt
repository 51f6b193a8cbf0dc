/*
 * Stand-in for the AI chat API (`POST {baseUrl}/chat/completions`, OpenAI/DeepSeek style): no model can be
 * had here. A plain JVM server on loopback (port 0, see [baseUrl]) that answers from the request it gets:
 * the reply echoes the last user message (of a planning prompt, only the user's request in it); in JSON mode it returns
 * the action object the user wrote there (never the prompt's own reply template), else a REPLY action carrying the echo; asked to recognise a receipt (a JSON template with "receipt" in the message),
 * it cannot read the image, so it fills the template as the prompt asks for unknown fields: left empty, each named in
 * missing_fields, confidence 0. It refuses a missing key, or one other than [apiKey] when given.
 */
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Executors

class ChatModelServer(private val apiKey: String? = null) : AutoCloseable {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /** Every request body received, oldest first. */
    val requests = java.util.Collections.synchronizedList(ArrayList<JSONObject>())
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "chat-standin").apply { isDaemon = true } }
        http.start()
    }

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            if (exchange.requestMethod != "POST" || !exchange.requestURI.path.endsWith("/chat/completions")) {
                404 to error("not found")
            } else {
                val key = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()
                val request = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                requests += request
                if (key.isEmpty() || (apiKey != null && key != apiKey)) 401 to error("invalid api key") else 200 to complete(request)
            }
        } catch (e: Exception) {
            400 to error(e.message ?: "bad request")
        }
        val bytes = answer.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun error(message: String) = JSONObject().put("error", JSONObject().put("message", message))

    private fun complete(request: JSONObject): JSONObject {
        val messages = request.getJSONArray("messages")
        val last = (messages.length() - 1 downTo 0).map { messages.getJSONObject(it) }.firstOrNull { it.optString("role") == "user" }
            ?: throw IllegalArgumentException("no user message")
        val (text, images) = when (val content = last.get("content")) {
            is JSONArray -> (0 until content.length()).map { content.getJSONObject(it) }.let { parts ->
                parts.filter { it.optString("type") == "text" }.joinToString("\n") { it.optString("text") } to
                    parts.count { it.optString("type") == "image_url" }
            }
            else -> content.toString() to 0
        }
        // The app's planning prompt carries the user's words after its marker line, beside its own reply template:
        // only the user's words are answered from.
        val words = if (USER_MARK in text) text.substringAfter(USER_MARK).substringBeforeLast("\n") else text
        val echo = words.trim() + if (images > 0) "（收到 $images 张图片）" else ""
        val jsonMode = request.optJSONObject("response_format")?.optString("type") == "json_object"
        val reply = if (!jsonMode) echo else objectIn(words, "kind")?.toString() ?: objectIn(text, "receipt")?.let { receiptFor(it, images) }
            ?: JSONObject().put("kind", "REPLY").put("title", "").put("payload", JSONObject()).put("explanation", echo).toString()
        val promptTokens = (0 until messages.length()).sumOf { messages.getJSONObject(it).optString("content").length }
        return JSONObject()
            .put("id", "chatcmpl-" + UUID.randomUUID())
            .put("object", "chat.completion")
            .put("created", System.currentTimeMillis() / 1000)
            .put("model", request.optString("model"))
            .put("choices", JSONArray().put(JSONObject().put("index", 0).put("finish_reason", "stop")
                .put("message", JSONObject().put("role", "assistant").put("content", reply))))
            .put("usage", JSONObject().put("prompt_tokens", promptTokens).put("completion_tokens", reply.length)
                .put("total_tokens", promptTokens + reply.length))
    }

    /** The template's fields empty (strings blank, numbers 0), each but confidence and missing_fields named as missing. */
    private fun receiptFor(template: JSONObject, images: Int): String {
        val fields = template.getJSONObject("receipt")
        val receipt = JSONObject()
        val missing = JSONArray()
        for (key in fields.keys()) {
            val value = fields.get(key)
            receipt.put(key, if (value is Number) 0 else if (value is JSONArray) JSONArray() else "")
            if (key != "confidence" && key != "missing_fields") missing.put(key)
        }
        return JSONObject().put("answer", "未能读出票面（收到 $images 张图片）").put("receipt", receipt.put("missing_fields", missing)).toString()
    }

    /** The last `{...}` in the text that parses as an object with [key]. */
    private fun objectIn(text: String, key: String): JSONObject? {
        var end = text.lastIndexOf('}')
        while (end >= 0) {
            var start = text.lastIndexOf('{', end)
            while (start >= 0) {
                runCatching { JSONObject(text.substring(start, end + 1)) }.getOrNull()?.takeIf { it.has(key) }?.let { return it }
                start = text.lastIndexOf('{', start - 1)
            }
            end = text.lastIndexOf('}', end - 1)
        }
        return null
    }

    override fun close() = http.stop(0)

    private companion object {
        /** The line of the app's planning prompt (AssistantPlanner) that the user's request follows. */
        const val USER_MARK = "当前用户请求："
    }
}
