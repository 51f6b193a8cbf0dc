/*
 * Applies a previously generated enterprise configuration proposal after checking that the user is
 * still a cloud enterprise admin in the same space the proposal was made for. It submits the
 * proposal's version and operations with confirmed set to true and applies the result. On success
 * it clears state and sets a confirmation message.
 */
package app.assistant

import app.claim.SaveResult
import app.claim.SuccessResult
import app.claim2.ExpenseSupport
import org.json.JSONObject

class ApplyConfigAction(val service: WorkspaceViewModel) {
    suspend operator fun invoke() {
        val uiState = service.uiState
        if (!uiState.value.cloudActive || !ExpenseSupport.isEnterpriseAdmin(uiState.value) || service.currentSpaceKey() != service.proposalSpaceKey) {
            throw IllegalArgumentException("身份或空间已变化，请重新生成方案")
        }
        val proposal =
            uiState.value.configurationProposal ?: throw IllegalStateException("请先生成方案")
        val params = JSONObject().put("version", proposal.getLong("version"))
            .put("operations", proposal.getJSONArray("operations")).put("confirmed", true)
        val block = EnterpriseConfigRequired(1, null) as suspend () -> SaveResult
        val result = service.submitAction("applyEnterpriseConfig", params, block)
        service.applyResult(result as SaveResult, null)
        if (result is SuccessResult) {
            service.clearAll()
            uiState.value = uiState.value.copy(message = "配置已生效，填单与新提交单据将使用新配置")
        }
    }
}
