package app.assistant

import org.json.JSONObject

private suspend fun WorkspaceViewModel.registerAccountTask(endpoint: String, authToken: String, username: String, password: String, company: String, displayName: String, invite: String, setupCode: String, verificationToken: String): String {
    // The display name is sent under the "name" key. No field is checked or trimmed here.
    val request = JSONObject()
        .put("username", username).put("password", password)
        .put("company", company).put("name", displayName)
        .put("invite", invite).put("setupCode", setupCode)
        .put("verificationToken", verificationToken)
    return api.register(endpoint, authToken, request)
}
