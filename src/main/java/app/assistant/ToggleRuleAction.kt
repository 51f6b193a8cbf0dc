/*
 * Submits a toggleRule action with the rule's id and version, using LoadItemsTransactionJob as the
 * local block, then applies the resulting SaveResult.
 */
package app.assistant

import app.claim.BusinessRuleEntity
import app.claim.SaveResult
import org.json.JSONObject

internal class ToggleRuleAction(val service: WorkspaceViewModel, val rule: BusinessRuleEntity) {
    suspend operator fun invoke() {
        val params = JSONObject().put("id", rule.id).put("version", rule.version)
        val block = LoadItemsTransactionJob(service, rule)::invoke
        val result = service.submitAction("toggleRule", params, block)
        service.applyResult(result as SaveResult, null)
    }
}
