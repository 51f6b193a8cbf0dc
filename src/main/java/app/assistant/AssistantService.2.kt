package app.assistant

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import app.api.ApiClient
import app.assistant2.AssistantAiClient
import app.assistant2.CacheState
import app.claim.ExpenseRepository
import app.claim.SaveResult
import app.claim.SuccessResult
import app.claim.ValidationErrors
import app.claim2.CloudExecution
import app.claim2.ValidationIssue
import app.expense.getSyncKey
import app.export.PreparedExpenseExport
import app.export.ReceiptFiles
import app.json.ApiException
import app.secure.SecureStore
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import java.util.concurrent.CancellationException

class AssistantService(application: Application) : AndroidViewModel(application) {
    private lateinit var repository: ExpenseRepository
    private lateinit var api: ApiClient
    private lateinit var aiConfigStore: SecureStore
    private lateinit var aiState: SecureStore
    private lateinit var prefs: SharedPreferences
    private lateinit var aiClient: AssistantAiClient
    private lateinit var analytics: ReceiptFiles
    private lateinit var uiState: MutableStateFlow<AppUiState>
    /**
     * Volatile because findExport compares against it on the caller's thread.
     */
    @Volatile
    private var generation = 0L
    private var activeJob: TaskHandle? = null
    private var dirty = false
    private var lastRefreshTime: Long = 0

    companion object {
        private const val IDENTITY_KEY = "identity"
        private const val FIELD_COMMAND = "command"
        private const val FIELD_PAYLOAD = "payload"
        private const val FIELD_OPERATION_ID = "operationId"
        private const val RESULT_ID_JSON_FIELD = "id"

        // Aborts work started in another space or while processing is paused.
        private fun ensureActive(state: AppUiState, service: AssistantService) {
            if (currentSpaceId(service) != state.getSyncKey()) {
                throw IllegalStateException("空间已切换，请回到原空间继续处理")
            }
            // Pausing surfaces as a cancellation rather than an error, and the originals stay in
            // place.
            if (service.dirty) {
                throw CancellationException("已暂停，原件与处理进度仍保留")
            }
        }

        /**
         * Every rule shares the single key "rules". Other records are keyed by type and id, e.g.
         * objectType "claim" with id "7" gives "claim/7".
         */
        private fun recordKey(record: JSONObject): String =
            if (record.getString("objectType") == "rule") {
                "rules"
            } else {
                record.getString("objectType") + "/" + record.getString(
                    "id"
                )
            }

        // Version of every cached item, keyed by its id.
        private fun AppUiState.toCacheState(): CacheState =
            CacheState(
                expenses = expenses.associate { it.id to it.version.toInt() },
                transactions = invoices.associate { it.invoiceId to it.version.toInt() },
                claims = claims.associate { it.id to it.version.toInt() },
                applications = applications.associate { it.id to it.version.toInt() },
                rules = rules.associate { it.id to it.version.toInt() }
            )
    }

    private fun findExport(name: String): PreparedExpenseExport? {
        val state = uiState.value
        // The pending export is offered only while its file name, space and generation all match
        // and the user is authenticated or offline. A space switch or a new generation hides it
        // without deleting it.
        return state.pendingExport?.takeIf {
            it.file.name == name && it.scope == state.getSyncKey() && it.generation == generation && state.authState in
                    listOf(AuthState.AUTHENTICATED, AuthState.OFFLINE)
        }
    }

    /**
     * An active cloud session decides from aiService. An offline cloud session is always disabled.
     * Otherwise the locally stored config decides.
     */
    private fun AppUiState.isSyncEnabled(): Boolean =
        if (cloudActive) aiService.enabled else if (cloud != null && authState == AuthState.OFFLINE) false else aiConfigStore.loadConfig().enabled

    fun syncCompanyData() {
        launchJob("正在同步企业数据", block = RefreshSyncCoroutine(this, null))
    }

    fun setSpaceId(newId: String?) {
        uiState.value = uiState.value.copy(spaceId = newId)
    }

    private fun verifyLatest(
        identityScopeId: String?,
        identityUserId: String?,
        recordId: String,
        expectedVersion: Long?,
        record: JSONObject?,
        writerToken: String
    ) {
        launchJob(
            "正在核对最新内容",
            block = SubmitDraftJob(
                this@AssistantService,
                identityScopeId,
                identityUserId,
                expectedVersion,
                record,
                writerToken,
                recordId,
                null
            )
        )
    }

    private fun saveAiConfig(onSaved: () -> Unit, baseUrl: String, model: String, apiKey: String?, enabled: Boolean) {
        launchJob(
            "正在由服务端验证并保存企业 AI 配置",
            block = SaveAiConfigJob(this@AssistantService, baseUrl, model, enabled, apiKey, onSaved, null)
        )
    }

    private fun applyResult(result: SaveResult, operationLabel: String?) {
        uiState.value = when (result) {
            is SuccessResult -> uiState.value.copy(
                message = result.message,
                editingTxId = operationLabel?.let { result.id },
                editingTxDefaults = operationLabel
            )

            is ValidationErrors -> uiState.value.copy(
                validationErrors = result.issues
            )
        }
    }

    private suspend fun submitOperation(b: CloudExecution): CloudExecution {
        val response = try {
            submitObject(
                FIELD_COMMAND, JSONObject().put(FIELD_COMMAND, b.command).put(
                    FIELD_PAYLOAD, JSONObject(b.payload)
                ).put(FIELD_OPERATION_ID, b.operationId)
                    .put("snapshotMode", "pages")
            )
        } catch (e: ApiException) {
            // A client error that is marked non-retryable is final: the claim result is saved and
            // the stored fingerprint removed before rethrowing. Server errors and retryable errors
            // leave both untouched.
            if (e.statusCode in 400..499 && !e.retryable) {
                repository.saveClaimResult(b)
                prefs.edit().remove(b.fingerprint).apply()
            }
            throw e
        }
        val id = response.optString(RESULT_ID_JSON_FIELD)
        // A response without an id throws here, before repository.completeExecution runs, so the
        // execution is never marked complete.
        require(!id.isNullOrBlank()) { "操作结果待核对，请核对原操作后再办理" }
        return CloudExecution(
            b.rowId,
            b.operationId,
            b.fingerprint,
            b.command,
            b.payload,
            b.source,
            response.getString(RESULT_ID_JSON_FIELD),
            response.optString("message", "操作成功")
        ).also {
            repository.completeExecution(it)
        }
    }

    private fun setError(message: String, code: String) {
        uiState.value = uiState.value.copy(validationErrors = listOf(ValidationIssue(code, message, true)))
    }

    fun analyzeRequest(text: String) {
        launchJob(
            "正在理解请求与核对作用对象",
            blocking = true,
            block = AssistantReplyTask(this@AssistantService, null, text)
        )
    }

    fun createShareIntent(id: String): Intent? = findExport(id)?.let { exported ->
        val application = getApplication<Application>()
        // A missing or empty file throws IllegalArgumentException. A null result means no matching
        // pending export.
        require(exported.file.isFile && exported.file.length() > 0L) { "文件已过期，请重新导出" }
        val media = if (exported.pdf) "application/pdf" else "text/csv"
        // FileProvider throws IllegalArgumentException for a file outside its configured paths.
        // The authority is the package name plus ".files".
        val uri = FileProvider.getUriForFile(application, "${application.packageName}.files", exported.file)
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType(media).putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
            "分享${exported.displayName()}"
        )
    }

    /**
     * A failed decrypt, malformed JSON or any missing field all yield null, so a partial identity
     * is never returned.
     */
    private fun loadIdentity(): CloudIdentity? = runCatching { aiState.decryptString(IDENTITY_KEY) }.getOrNull()?.let { json ->
        runCatching {
            val o = JSONObject(json)
            CloudIdentity(
                o.getString("userId"),
                o.getString("name"),
                o.getString("tenantId"),
                o.getString("company"),
                o.getString("role")
            )
        }.getOrNull()
    }
}
