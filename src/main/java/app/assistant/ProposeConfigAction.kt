/*
 * Asks the server for an enterprise configuration proposal for a kind and question, sending
 * earlier turns from the view model's config history. It records the space key so
 * ApplyConfigAction can later reject a proposal made in another space. It clears any old question
 * and proposal before the request and stores the server's question and operations afterward.
 */
package app.assistant

import app.claim2.ExpenseSupport
import org.json.JSONArray
import org.json.JSONObject

class ProposeConfigAction(val service: WorkspaceViewModel, val kind: String, val text: String) {
    suspend operator fun invoke() {
        val question = text
        val history = service.configHistory
        val uiState = service.uiState
        if (!uiState.value.cloudActive || !ExpenseSupport.isEnterpriseAdmin(uiState.value)) {
            throw IllegalArgumentException("请使用企业管理员账号")
        }
        val spaceKey = service.currentSpaceKey()
        // A new space or a different kind starts a fresh conversation
        if (service.proposalSpaceKey != spaceKey || uiState.value.configurationKind != kind) {
            history.clear()
        }
        service.proposalSpaceKey = spaceKey
        uiState.value = uiState.value.copy(configurationKind = kind, configurationQuestion = "", configurationProposal = null)
        val payload = JSONObject().put("kind", kind).put("text", question).put("history", JSONArray(history))
        val response = service.submitObject("proposeEnterpriseConfig", payload)
        // The space and cloud state are checked again after the suspend call. History grows only
        // after this check, so a response for a switched space is never recorded.
        if (service.currentSpaceKey() != spaceKey || !uiState.value.cloudActive) {
            throw IllegalArgumentException("企业空间已切换，请重新生成")
        }
        history.add(JSONObject().put("role", "user").put("content", question))
        // The assistant turn stores the question and operations as a JSON string, using an empty
        // array when operations are missing.
        history.add(
            JSONObject().put("role", "assistant").put("content",
                JSONObject()
                    .put("question", response.optString("question"))
                    .put("operations", response.optJSONArray("operations") ?: JSONArray())
                    .toString()
            )
        )
        // A response without operations leaves the proposal null, so only its question is shown.
        uiState.value = uiState.value.copy(
            configurationQuestion = response.optString("question"),
            configurationProposal = if (response.has("operations")) response else null
        )
    }
}
