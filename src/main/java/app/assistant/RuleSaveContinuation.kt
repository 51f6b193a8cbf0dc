/*
 * Saves pending rule proposals. If a rule is being edited, exactly one proposal must exist, and it
 * is sent as updateRule. Otherwise all proposals are sent together as saveRules. Pending state is
 * cleared only on success, so after a failure the proposals remain for another try.
 */
package app.assistant

import app.claim.SaveResult
import app.claim.SuccessResult
import app.json.RecordJsonMapper
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun WorkspaceViewModel.saveRuleProposal() {
        val currentState = uiState.value
        val pendingRules = currentState.pendingRules
        val result = if (currentState.editingRule != null) {
            // require throws IllegalArgumentException when there are zero or several proposals.
            require(pendingRules.size == 1) { "规则提案不完整" }
            val envelope = RecordJsonMapper.ruleToJson(pendingRules.single())
            submitAction("updateRule", envelope, ApplyFirstRule(this, pendingRules)::run)
        } else {
            val payload = JSONObject().put("rules", JSONArray(pendingRules.map(RecordJsonMapper::ruleToJson)))
            submitAction("saveRules", payload, { (SaveEntriesTransaction(this, pendingRules.first().sourceText, ArrayList(pendingRules), null) as suspend () -> Any?)() as SaveResult })
        }
        applyResult(result, null)
        if (result is SuccessResult) {
            uiState.value = uiState.value.copy(pendingRules = emptyList(), editingRule = null)
        }
    }
