/*
 * Restores a session by pulling from the API, loading the response, refreshing AI status and
 * resolving a pending record, and clears the busy flags afterwards whatever the outcome.
 * Cancellation is rethrown, and any other exception goes to handleRestoreFailure. An IOException
 * or a retryable API error, when a cached identity exists, switches to offline mode: it reads a
 * cached snapshot on the IO dispatcher and builds a source from it on the Default dispatcher. Any
 * other error marks the user signed out with a blocking validation issue, and wipes local state
 * first on UNAUTHORIZED.
 */
package app.assistant

import app.ai.CachedEnterpriseSnapshot
import app.claim2.ValidationIssue
import app.json.ApiException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WorkspaceViewModel.restoreSession() {
    try {
        val response = callApi("pull")
        loadSession(response, true)
        refreshAiStatus()
        resolvePendingRecord()
    } catch (cancel: CancellationException) {
        // Rethrown so that cancellation is not handled as a restore failure.
        throw cancel
    } catch (error: Exception) {
        handleRestoreFailure(error)
    } finally {
        // Runs after success, failure and cancellation alike.
        resetAfterSuccess()
    }
}

private suspend fun WorkspaceViewModel.handleRestoreFailure(error: Exception) {
    // A tenant-invalid error clears the session and then still falls through to the offline or
    // sign-out logic below.
    if (error is ApiException && error.isTenantInvalid) {
        clearSessionOnError(error)
    }

    val cached = loadIdentity()
    // Both conditions are required: for example, an IOException while loadIdentity() returns null
    // leads to sign-out, not offline mode.
    val shouldFallbackOffline =
        (error is IOException || (error is ApiException && error.isRetryable)) &&
            cached != null

    if (shouldFallbackOffline) {
        resetState()
        val offlineSnapshot = withContext(Dispatchers.IO) {
            SnapshotCacheReader(this@handleRestoreFailure, cached).read()
        }
        // A snapshot that cannot be turned into a source is treated as missing.
        val offlineSource = offlineSnapshot?.let {
            try {
                val config = aiState.loadConfig()
                withContext(Dispatchers.Default) {
                    SnapshotLoader(it.snapshot, config.baseUrl, this@handleRestoreFailure).load()
                }
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (ignored: Exception) {
                null
            }
        }
        goOffline(offlineSnapshot, offlineSource, cached)
        return
    }

    if (error is ApiException && error.code == "UNAUTHORIZED") {
        wipeLocalState()
    }
    // The error message is capped at 300 characters, and a null message falls back to the fixed
    // text.
    uiState.value = uiState.value.copy(
        authState = AuthState.SIGNED_OUT,
        cloud = null,
        cloudActive = false,
        issues = listOf(
            ValidationIssue(
                code = "auth.restore",
                message = error.message?.take(300) ?: "登录状态恢复失败，请重新登录",
                blocking = true
            )
        )
    )
}

private fun WorkspaceViewModel.goOffline(
    offlineSnapshot: CachedEnterpriseSnapshot?,
    offlineSource: CloudSource?,
    cached: CloudIdentity
) {
    chatState.value = offlineSource
    // lastSyncedAt takes the snapshot's savedAt only when a source was built, so it stays null if
    // the snapshot was read but could not be loaded.
    uiState.value = uiState.value.copy(
        authState = AuthState.OFFLINE,
        cloud = cached,
        cloudActive = false,
        cloudEndpoint = aiState.loadConfig().baseUrl,
        message = if (offlineSource != null) {
            "当前处于离线模式，可查看最近同步的数据并保留草稿"
        } else {
            "当前处于离线模式，离线账本尚未缓存或已过期，恢复网络后可同步"
        },
        aiService = AiAvailability(
            code = 120,
            provider = "enterprise",
            reason = "离线模式：恢复网络后自动使用企业 AI 服务"
        ),
        lastSyncedAt = offlineSnapshot?.savedAt.takeIf { offlineSource != null }
    )
}

private fun WorkspaceViewModel.resetAfterSuccess() {
    uiState.value = uiState.value.copy(busy = false, busyLabel = null)
}
