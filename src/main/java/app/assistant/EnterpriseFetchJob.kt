/*
 * Sends one enterprise API request using the stored base URL and session token, and discards the
 * result if the view model's generation changed while the call was in flight. Auth failures clear
 * the session on the main thread and then surface as CancellationException, so coroutine callers
 * treat them as a quiet cancellation rather than an error.
 */
package app.assistant

import app.json.ApiException
import java.net.HttpURLConnection
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun enterpriseFetchJob(
    client: WorkspaceViewModel,
    path: String,
    body: JSONObject
): JSONObject {
    val ai = client.aiState.loadConfig()
    val jwt = client.aiState.sessionToken()
        ?: throw IllegalStateException("请先登录企业云端")
    // Captured before the request and compared again on both the success and the failure path, to
    // detect an identity change during the call.
    val generation = client.generation
    try {
        val response = if (path == "pull") {
            client.api.pull(ai.baseUrl, jwt)
        } else {
            client.api.send(ai.baseUrl, path, body, jwt)
        }
        if (generation != client.generation) {
            throw CancellationException("Enterprise identity changed")
        }
        return response
    } catch (error: ApiException) {
        if (generation != client.generation) {
            throw CancellationException("Enterprise identity changed")
        }
        if (error.isTenantInvalid) {
            withContext(Dispatchers.Main.immediate) {
                client.clearSessionOnError(error)
            }
            throw CancellationException("Enterprise access unavailable")
        }
        if (error.httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED || error.code == "UNAUTHORIZED") {
            withContext(Dispatchers.Main.immediate) {
                client.clearSessionOnError(error)
            }
            throw CancellationException("Enterprise session expired")
        }
        // Any other API error propagates unchanged.
        throw error
    }
}
