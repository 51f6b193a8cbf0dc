/*
 * Lets an enterprise super admin change the self-review approval policy by submitting its mode,
 * roles, document types and current version, then applies the result.
 */
package app.assistant

import org.json.JSONArray
import org.json.JSONObject

internal suspend fun WorkspaceViewModel.setSelfReviewPolicy(
    mode: String,
    roles: Set<String>,
    documentTypes: Set<String>
) {
    // require throws IllegalArgumentException unless the cloud space is active and the role is
    // SUPER_ADMIN.
    require(state.value.cloudActive && state.value.cloud?.role == "SUPER_ADMIN") {
        "只有企业超级管理员可修改企业自批策略"
    }

    // Roles and document types are sorted, so equal sets serialize in the same order.
    val payload = JSONObject()
        .put("mode", mode)
        .put("roles", JSONArray(roles.sorted()))
        .put("documentTypes", JSONArray(documentTypes.sorted()))
        .put("version", state.value.selfReviewPolicy.version)

    // The policy only exists in the enterprise space, so there is no local fallback.
    val result = submitAction("setApprovalSelfReviewPolicy", payload) {
        throw UnsupportedOperationException()
    }

    applyResult(result, null)
}
