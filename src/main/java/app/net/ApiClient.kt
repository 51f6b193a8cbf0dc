package app.net

import app.json.ApiException
import app.json.EnterpriseSync
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * The enterprise server client: each command is a JSON POST to `{endpoint}/{command}`, with the
 * session token as a bearer header. A non-2xx answer `{code, message}` becomes [ApiException].
 */
class ApiClient {
    /** [method] is the endpoint the user entered; the token in [fields] is wiped once sent. */
    fun send(method: String, path: String, body: JSONObject, fields: CharArray? = null): JSONObject {
        val endpoint = method.trim().trimEnd('/')
        require(endpoint.startsWith("https://") || endpoint.startsWith("http://")) { "企业服务地址无效" }
        val connection = (URL("$endpoint/$path").openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            connectTimeout = 15_000
            readTimeout = 60_000
            doOutput = true
            instanceFollowRedirects = false
            setRequestProperty("Content-Type", "application/json; charset=utf-8")
            setRequestProperty("Accept", "application/json")
            if (fields != null) setRequestProperty("Authorization", "Bearer " + String(fields))
        }
        try {
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            val text = (if (status in 200..299) connection.inputStream else connection.errorStream)
                ?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            if (status !in 200..299) {
                val error = runCatching { JSONObject(text) }.getOrNull()
                throw ApiException(
                    status,
                    error?.optString("message").orEmpty().ifBlank { "企业服务请求失败（HTTP $status）" },
                    error?.optString("code")?.ifBlank { null },
                )
            }
            return JSONObject(text)
        } finally {
            fields?.fill('\u0000')
            connection.disconnect()
        }
    }

    fun send(method: String, path: String, body: JSONObject, fields: String): JSONObject =
        send(method, path, body, fields.toCharArray())

    fun pull(baseUrl: String, token: String): JSONObject = pull(baseUrl, token.toCharArray())

    /** The whole snapshot, read page by page; each request gets its own copy of [token]. */
    fun pull(baseUrl: String, token: CharArray): JSONObject = try {
        EnterpriseSync.pullSnapshot { path, body -> send(baseUrl, path, body, token.copyOf()) }
    } finally {
        token.fill('\u0000')
    }
}
