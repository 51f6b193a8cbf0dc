package app.assistant

import org.json.JSONObject

internal suspend fun WorkspaceViewModel.registerAccountTask(endpoint: String, command: String, username: String, password: String, company: String, displayName: String, invite: String, setupCode: String, verificationToken: String): JSONObject {
    // The display name is sent under the "name" key. No field is checked or trimmed here.
    val request = JSONObject()
        .put("username", username).put("password", password)
        .put("company", company).put("name", displayName)
        .put("invite", invite).put("setupCode", setupCode)
        .put("verificationToken", verificationToken)
    return InvoiceRequestJob(this, endpoint, command, request).run()
}
