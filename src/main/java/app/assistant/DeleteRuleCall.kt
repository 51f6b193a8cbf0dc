/*
 * Sends a deleteRule action with the rule's id and version, passing a LoadItemsJob2 invoke as
 * callback, then hands the result to applyResult with null.
 */
package app.assistant

import app.claim.BusinessRuleEntity
import org.json.JSONObject

class DeleteRuleCall(private val service: WorkspaceViewModel, private val rule: BusinessRuleEntity) {
    suspend fun run() {
        val body = JSONObject()
            .put("id", rule.id)
            .put("version", rule.version)
        val callback = LoadItemsJob2(service, rule)::invoke
        val result = service.submitAction("deleteRule", body, callback)
        service.applyResult(result, null)
    }
}
