/*
 * Creates an expense claim from the item ids and JSON arguments through the repository's
 * claim-creation coroutine.
 */
package app.assistant

import app.claim.claimCreateCoroutine
import org.json.JSONObject

internal suspend fun WorkspaceViewModel.expenseReport(items: ArrayList<Any?>, args: JSONObject): Any {
    val title = args.optString("title", "日常费用报销")
    // A missing key, a blank value or the literal text "null" all mean no linked application.
    val applicationId = args.optString("applicationId").takeUnless { it.isBlank() || it == "null" }
    val purpose = args.optString("purpose")
    val payee = args.optString("payee", "超级体验账号")
    return repository.claimCreateCoroutine(repository.newId(), items.map { it as String }, title, payee, applicationId, purpose)
}
