/*
 * Helpers that read AppUiState to decide which configured form fields, labels, expense categories
 * and document permissions apply, plus main-thread and bit-packing utilities. The enterprise
 * configuration is used only when cloud is non-null and either cloudActive holds or authState is
 * OFFLINE. getOptionsFor, getAvailableCategories and isEnterpriseAvailable each apply that test.
 * Label and visibility lookups are built on getOptionsFor and fall back to defaults when no field
 * matches. The ExpenseSupport object forwards to these top-level functions under static-style and
 * alternative names.
 */
package app.claim2

import android.os.Handler
import android.os.Looper
import app.assistant.AppUiState
import app.assistant.AuthState
import app.expense.canViewItem
import app.expense.isOnline
import app.expense.resolveSpaceMode
import org.json.JSONArray

/**
 * Throws IllegalStateException when called from any thread other than the main looper's.
 */
internal fun assertMainThread() {
    check(isOnMainThread()) { "Not in application's main thread" }
}

internal fun AppUiState.getOptionsFor(
    scope: String,
    typeId: String
): List<ConfigField> {
    // 仅在已登录且云端可用（或处于离线状态）时使用企业配置中的规则。
    if (!(cloud != null && (cloudActive || authState == AuthState.OFFLINE))) {
        // An empty list makes getLabel and isFieldVisible fall back to their defaults.
        return emptyList()
    }
    val config = enterpriseConfig
    // For "EXPENSE" the fields come from the expense type whose id equals typeId, and an unknown
    // id gives an empty list. Any other scope is looked up in forms by name, and typeId is
    // ignored.
    if (scope == "EXPENSE") {
        return config.expenseTypes.firstOrNull { it.id == typeId }?.fields
            ?: return emptyList()
    }
    return config.forms[scope] ?: emptyList()
}

/** The configured form fields of [scope] (of the expense type [typeId] for "EXPENSE"), as getOptionsFor reads them. */
internal fun configFieldsFor(state: AppUiState, scope: String, typeId: String): List<ConfigField> = state.getOptionsFor(scope, typeId)

internal fun AppUiState.getLabel(
    scope: String,
    key: String,
    defaultLabel: String,
    typeId: String
): String {
    val options = getOptionsFor(scope, typeId)
    // The first field with the key wins. With no match, or with the configuration not in force,
    // defaultLabel is returned.
    return options.firstOrNull { it.key == key }?.label ?: defaultLabel
}

internal fun AppUiState.isFieldVisible(
    scope: String,
    key: String,
    typeId: String
): Boolean {
    val options = getOptionsFor(scope, typeId)
    // A field is hidden only when a configured entry has enabled false. A missing key counts as
    // visible.
    return options.firstOrNull { it.key == key }?.enabled ?: true
}

/**
 * There are three outcomes. The enterprise configuration gives its enabled types as (id, name).
 * Online without that configuration gives an empty list. Otherwise the built-in types are used,
 * with the name serving as both id and label.
 */
internal fun AppUiState.getAvailableCategories(): List<Pair<String, String?>> {
    // 云端配置可用时，按企业配置中启用的类型构建费用下拉。
    if (cloud != null && (cloudActive || authState == AuthState.OFFLINE)) {
        return enterpriseConfig.expenseTypes
            .filter { it.enabled }
            .map { Pair(it.id, it.name) }
    }
    if (isOnline(this)) {
        return emptyList()
    }
    // 否则使用内置费用类型。
    return ExpenseTypes.expenseTypes.map { Pair(it.name, it.name) }
}


/**
 * The Int is converted to Float, and its bits go into the low 32 bits under a marker at bit 32.
 * For example, 1 becomes 1.0f (0x3F800000), giving 0x13F800000. Ints beyond 2^24 in magnitude lose
 * precision in the Float conversion.
 */
internal fun encodeInt(i: Int): Long = packFloatBits(i.toFloat(), 0x100000000L)

/**
 * The Double is narrowed to Float before packing, so it keeps only Float precision.
 */
internal fun encodeDouble(d: Double): Long = packFloatBits(d.toFloat(), 0x100000000L)

/**
 * SUPER_ADMIN and ADMIN count as admin. So does a state with no cloud and cloudActive false.
 */
internal fun isAdminRole(appState: AppUiState): Boolean = (appState.cloud?.role in listOf("SUPER_ADMIN", "ADMIN") || appState.cloud == null && !appState.cloudActive)

/**
 * The same no-cloud fallback as isAdminRole applies, but only SUPER_ADMIN qualifies as a cloud
 * role.
 */
internal fun isSuperAdmin(appState: AppUiState): Boolean = appState.cloud?.role == "SUPER_ADMIN" || (appState.cloud == null && !appState.cloudActive)

internal fun canUseDocumentType(appState: AppUiState, id: String, documentType: String): Boolean {
    val mode = appState.resolveSpaceMode()
    // Branches on the mode's ordinal, not its name. Ordinal 0 allows everything, ordinal 1 applies
    // the review rules, and any other ordinal denies, so reordering that enum changes the result.
    when (mode.ordinal) {
        0 -> return true

        1 -> {
            val role = appState.cloud?.role.orEmpty()

            // An entry in reviewAssignments for this id decides on its own. Without one,
            // SUPER_ADMIN, ADMIN and APPROVER may act.
            val canUse = appState.reviewAssignments[id] as Boolean? ?: (role in listOf("SUPER_ADMIN", "ADMIN", "APPROVER"))
            if (!canUse) {
                return false
            }
            if (!appState.canViewItem(documentType, id)) {
                return true
            }

            // Applies when canViewItem is true. The policy mode must be "ALLOW_FOR_ROLES", and
            // both the role and the documentType must be listed.
            val policy = appState.selfReviewPolicy
            return policy.mode == "ALLOW_FOR_ROLES" && role in policy.roles && documentType in policy.documentTypes
        }

        else -> return false
    }
}

/**
 * Reads the enterprise types whether or not that configuration is in force. With no match it
 * returns the id itself.
 */
internal fun resolveTypeName(appState: AppUiState, id: String): String = appState.enterpriseConfig.expenseTypes.firstOrNull { it.id == id }?.name ?: id

/**
 * Compares Thread objects by identity.
 */
internal fun isOnMainThread(): Boolean = Looper.getMainLooper().getThread() === Thread.currentThread()


// 将浮点值的位模式放入低 32 位，与高位的单位标记合并。
internal fun packFloatBits(f: Float, prevResult: Long): Long {
    // The mask keeps only the float's 32 bits, so a negative float's sign extension cannot set the
    // high bits. For example, -1.0f is 0xBF800000. The marker bits come from prevResult.
    return prevResult or (f.toBits().toLong() and 0xFFFFFFFFL)
}

/**
 * Checks bits 32–39. For example, encodeInt(1) gives 0x13F800000, which has bit 32 set, so the
 * result is false.
 */
internal fun hasNoHighBits(l: Long): Boolean = l and (0xFFL shl 32) == 0L


internal fun Runnable.runOnMainThread() {
    // On the main thread the Runnable runs at once. Otherwise it is posted, and a rejected post
    // throws.
    if (isOnMainThread()) {
        run()
    } else {
        check(Handler(Looper.getMainLooper()).post(this)) {
            "Unable to post to main thread"
        }
    }
}

/**
 * A null array gives an empty range, so the lambda never runs and the result is an empty list.
 */
internal fun JSONArray?.toStringList(): ArrayList<String> =
    (0 until (this?.length() ?: 0)).mapTo(ArrayList()) { this!!.optString(it) }

/** Static-form entry points for the callers that write ExpenseSupport.fn(state, ...). */
internal object ExpenseSupport {
    fun toStringList(array: JSONArray?) = array.toStringList()
    /**
     * A null id becomes "", so an unmatched null id resolves to "".
     */
    fun resolveTypeName(state: AppUiState, id: String?) = app.claim2.resolveTypeName(state, id.orEmpty())
    fun isAdminRole(state: AppUiState) = app.claim2.isAdminRole(state)
    fun isSuperAdmin(state: AppUiState) = app.claim2.isSuperAdmin(state)
    fun canUseDocumentType(state: AppUiState, id: String, documentType: String) = app.claim2.canUseDocumentType(state, id, documentType)
    fun getOptionsFor(state: AppUiState, scope: String, typeId: String) = state.getOptionsFor(scope, typeId)
    fun getLabel(state: AppUiState, scope: String, key: String, defaultLabel: String, typeId: String) = state.getLabel(scope, key, defaultLabel, typeId)
    fun isFieldVisible(state: AppUiState, scope: String, key: String, typeId: String) = state.isFieldVisible(scope, key, typeId)
    fun getAvailableCategories(state: AppUiState) = state.getAvailableCategories()

    // The same operations under the names some callers use.
    fun isEnterpriseAdmin(state: AppUiState) = app.claim2.isAdminRole(state)
    fun canEdit(state: AppUiState, id: String, documentType: String) = app.claim2.canUseDocumentType(state, id, documentType)
    fun categories(state: AppUiState) = state.getAvailableCategories()
    fun configFields(state: AppUiState, scope: String, typeId: String) = state.getOptionsFor(scope, typeId)
    fun getFieldLabel(state: AppUiState, scope: String, key: String, defaultLabel: String, typeId: String) = state.getLabel(scope, key, defaultLabel, typeId)
    fun isFieldEnabled(state: AppUiState, scope: String, key: String, typeId: String) = state.isFieldVisible(scope, key, typeId)

    /** Whether the enterprise configuration is the one in force (the condition getOptionsFor uses). */
    fun isEnterpriseAvailable(state: AppUiState) = state.cloud != null && (state.cloudActive || state.authState == AuthState.OFFLINE)
}
