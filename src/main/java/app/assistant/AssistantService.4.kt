package app.assistant

import app.claim.BusinessRuleEntity
import app.claim2.OperationKind
import app.export.ReceiptFiles
import app.secure.SecureStore
import app.usage.OperationTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AssistantService : androidx.lifecycle.a_2() {
    val operationTracker = OperationTracker(this)
    val aiState = SecureStore(this)
    val analytics = ReceiptFiles(this)
    val uiState: MutableStateFlow<InvoiceUiState> = MutableStateFlow(InvoiceUiState())
    val chatState: MutableStateFlow<CloudSource?> = MutableStateFlow<CloudSource?>(null)
    val pendingRequests = LinkedHashMap<Any?, Any?>()
    var pendingSession: CloudSource? = null
    var activeSpaceKey: String? = null
    /**
     * Volatile makes each write visible to readers on other threads.
     */
    @Volatile
    var lastRequestAt = 0L

    suspend fun loadSession(json: JSONObject, fromAi: Boolean) {
        val baseUrl = aiState.readAiConfig().baseUrl
        // The base URL is read before switching context and passed into the snapshot loader.
        val source = withContext(s4.E_2.a) { snapshotLoader(session = json, remoteBase = baseUrl) }
        onSessionReady(source, fromAi)
    }

    fun translateText(text: String, existingRule: BusinessRuleEntity?) {
        launchJob(
            "\u6b63\u5728\u628a\u81ea\u7136\u8bed\u8a00\u8f6c\u4e3a\u53ef\u6267\u884c\u89c4\u5219",
            true,
            block = { RuleDraftResolver(existing = existingRule, text = text) }
        )
    }

    /**
     * When fromAi is true, the AI operation is recorded and state is reset before the new source
     * is published, so the reset never wipes this session's values.
     */
    suspend fun onSessionReady(source: CloudSource, fromAi: Boolean) {
        val facts = source.facts
        if (fromAi) {
            operationTracker.record(OperationKind.AI)
            resetState()
        }
        val identity: AuthState = source.identity
        chatState.value = source
        pendingSession = null
        // Persist the signed-in identity; a failure here is ignored.
        runCatching {
            aiState.saveIdentity(
                JSONObject().put("userId", identity.userId).put("name", identity.name).put("tenantId", identity.tenantId)
                    .put("company", identity.company).put("role", identity.role).toString()
            )
        }
        uiState.value = uiState.value.copy(
            authState = identity,
            hasLocalSession = true,
            networkBackendUrl = aiState.readAiConfig().baseUrl,
            requestLoadedAt = System.currentTimeMillis(),
            authStatus = AuthStatus.AUTHENTICATED,
            authInProgress = false
        )
        // Runs only after uiState is marked AUTHENTICATED, so observers may see the signed-in
        // state before the workspace invoice is written.
        withContext(s4.E_2.b) { upsertWorkspaceInvoice(identity, facts) }
    }

}
