/*
 * Runs a suspend action for one workspace and then either records its outcomes or turns its
 * failure into an error message. The action runs inside a PendingRequestsContext built from the
 * existing draft's session, token and revision. Each request collected there is afterwards marked
 * used and its fingerprint key removed from prefs.
 */
package app.assistant

import app.claim.markInvoiceUsed
import app.claim2.CloudExecution
import app.claim2.CloudExecutionSource
import app.json.ApiException
import strings.StringUtils
import java.io.FileNotFoundException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.format.DateTimeParseException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import org.json.JSONException

suspend fun syncOperation(
    service: WorkspaceViewModel,
    spaceId: String,
    identity: DraftIdentity?,
    fallbackTitle: String?,
    mode: String?,
    summary: String?,
    delegate: suspend () -> Unit
) {
    // Clears issues left from an earlier attempt before this one runs.
    service.uiState.value = service.uiState.value.copy(issues = emptyList())
    try {
        // If the space changed, the catch below makes the same check and returns without setting
        // an error.
        if (service.currentSpaceKey() != spaceId) {
            throw IllegalStateException("空间已切换，请回到原空间继续")
        }
        val existing = service.findExisting(identity)
        val context = PendingRequestsContext(
            CloudExecutionSource(
                existing?.sessionId,
                existing?.writerToken,
                existing?.localRevision,
                // the stored pending action is only reused for the session it belongs to
                fallbackTitle ?: service.uiState.value.pendingActionId.takeIf {
                    existing != null && existing.sessionId == service.uiState.value.assistantSessionId
                },
                mode,
                summary
            )
        )
        // context.requests is read only after delegate returns.
        withContext(context) { delegate() }
        for (result in context.requests) {
            // Each request is cast to CloudExecution; any other type throws, and the catch below
            // handles it.
            service.repository.markInvoiceUsed(result as CloudExecution)
            service.prefs.edit().remove(result.fingerprint).apply()
        }
    } catch (ignored: CancellationException) {
        throw ignored
    } catch (failure: Exception) {
        if (service.currentSpaceKey() != spaceId) {
            return
        }
        val chatEmpty =
            service.repository.getChatMessages(service.currentSpaceKey(), service.currentActorKey()).isEmpty()
        var authError: ApiException? = null
        // Only an ApiException with isTenantInvalid clears the session, and that path sets no
        // error.
        if (failure is ApiException && failure.isTenantInvalid) {
            authError = failure
        }
        if (authError != null) {
            service.clearSessionOnError(authError)
            return
        }
        // With an empty chat, the text depends on the exception type. Otherwise a fixed text asks
        // the user to check the earlier operation.
        if (chatEmpty) {
            val message = when {
                failure is SocketTimeoutException -> "连接超时，已填写内容仍保留，请重试"
                failure is UnknownHostException -> "当前无法联网，请检查网络后重试"
                failure is DateTimeParseException -> "请使用日期选择器核对日期和时间"
                failure is JSONException -> "信息不完整或格式不正确，请核对填写内容或重新生成提案"
                failure is FileNotFoundException -> "文件暂时无法读取，请重新选择原件"
                else -> failure.message?.let { StringUtils.truncate(350, it) } ?: "操作未完成，请重试"
            }
            service.setError(message, "operation")
        } else {
            service.setError("操作结果待核对，已确认内容仍保留；请先核对原操作", "operation")
        }
    }
}
