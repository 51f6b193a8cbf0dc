package app.expense.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.net.ApiClient
import app.secure.SecureStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.CancellationException

class SessionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Volatile because the value is read both on the IO request and when writing results. Requests
     * capture it at launch and drop their results if it differs later.
     */
    @Volatile var identityVersion: Long = 0L
    /**
     * Holds the version captured for the calling thread. ensureIdentity throws when nothing was
     * set on that thread.
     */
    val identityKey = ThreadLocal<Long?>()
    private var verificationToken: String = ""
    val apiClient = ApiClient()
    private val sessionStore = SecureStore(application, "cloud_session")
    val uiState = MutableStateFlow(AccountState())
    val uiStateFlow: StateFlow<AccountState> = uiState.asStateFlow()

    fun sendAuthenticated(endpoint: String, payload: JSONObject): JSONObject {
        val store = sessionStore
        // Without a stored key the call fails before any request is sent.
        val key = store.getApiKey() ?: throw IllegalStateException("当前没有有效企业会话，请先登录")
        val config = store.loadConfig()
        return apiClient.send(config.baseUrl, endpoint, payload, key)
    }

    fun resetState() {
        verificationToken = ""
        val state = uiState
        state.value = state.value.copy(verificationExpiresAt = 0L)
    }

    // Throws when the identity captured for this thread no longer matches the current one.
    fun ensureIdentity() {
        val captured = identityKey.get()
        // Throws CancellationException, so SubmitRegistrationCoroutine rethrows it instead of
        // reporting an error.
        if (captured == null || captured != identityVersion) throw CancellationException("Identity changed")
    }

    fun loadMembers(message: String?) {
        // A missing "members" array gives an empty list, and non-object entries are skipped.
        val array = sendAuthenticated("members", JSONObject()).optJSONArray("members")
        val members = buildList {
            if (array != null) {
                for (i in 0 until array.length()) {
                    val member = array.optJSONObject(i) ?: continue
                    add(CloudMemberUi(
                        id = member.optString("id"),
                        phone = member.optString("phone"),
                        name = member.optString("name"),
                        role = member.optString("role", "EMPLOYEE"),
                        requestedRole = member.optString("requestedRole", member.optString("role", "EMPLOYEE")),
                        approvalStatus = member.optString("approvalStatus", "APPROVED"),
                        active = member.optBoolean("active", false),
                        createdAt = member.optLong("createdAt", 0L),
                    ))
                }
            }
        }.sortedBy { it.createdAt }
        // Checked after the network call and before writing, so a response for an earlier identity
        // is never stored.
        ensureIdentity()
        val state = uiState
        state.value = state.value.copy(members = members)
        applyAccount("members", message)
    }

    fun submitRegistration(endpoint: String, phone: String, name: String, password: String, requestedRole: String, enterpriseCode: String) {
        launchRequest(
            "正在提交注册申请",
            RegistrationTask(phone, name, password, requestedRole, this, endpoint, enterpriseCode),
        )
    }

    fun launchRequest(actionLabel: String, requestId: () -> Unit) {
        // Only one request runs at a time. A call while busy is dropped, not queued.
        if (uiState.value.busy) return
        val state = uiState
        state.value = state.value.copy(busy = true, busyLabel = actionLabel, message = null, error = null)
        // Captured before launch so the coroutine can compare against any later change.
        val label = identityVersion
        viewModelScope.launch(block = SubmitRegistrationCoroutine(label, this, requestId))
    }

    fun applyAccount(section: String, message: String?) {
        ensureIdentity()
        val state = uiState
        val value = state.value
        state.value = value.copy(
            message = message,
            error = null,
            lastSyncedAt = value.lastSyncedAt + 1L,
            refreshedSection = section,
        )
    }

    fun getCachedToken(email: String, password: String?): String {
        val snapshot = uiState.value
        val verifiedEmail = snapshot.verifiedEmail
        val normalized = email.trim().lowercase(Locale.ROOT)
        if (verifiedEmail == normalized && snapshot.verifiedPassword == password) {
            val now = System.currentTimeMillis()
            // resetState sets expiry to 0, which is never in the future, so the cached token is
            // not returned after a reset.
            if (snapshot.verificationExpiresAt > now) {
                return verificationToken
            }
        }
        return ""
    }

    companion object {
        @JvmField
        val ROLES = listOf("EMPLOYEE", "APPROVER", "FINANCE", "ADMIN")
    }
}
