/*
 * Records a payment reversal for a claim through the model's action pipeline, then shows a receipt
 * when it succeeds.
 */
package app.assistant

import app.claim.ClaimEntity
import app.claim.SuccessResult
import org.json.JSONObject

internal class ReversePaymentJob(
    private val model: WorkspaceViewModel,
    private val claim: ClaimEntity,
    private val reason: String,
    private val reversalRef: String
) {
    suspend fun run() {
        // The claim's version goes with the id, and confirmed is always true.
        val payload = JSONObject().put("id", claim.id).put("version", claim.version)
            .put("reason", reason).put("reversalReference", reversalRef).put("confirmed", true)
        // submitAction receives the action name, the JSON payload, and SaveDraftJob's run as the
        // function that performs the repository call.
        val result = model.submitAction("reversePayment", payload, SaveDraftJob(model = model, request = claim, reason = reason, reversalRef = reversalRef)::run)
        model.applyResult(result = result, operationLabel = "claim")
        // Only a SuccessResult sets the receipt. It uses the claim's title, total and id with
        // status APPROVED and kind "claim".
        if (result is SuccessResult) model.uiState.value = model.uiState.value.copy(receipt = UiReceipt("已登记付款冲正", claim.title, "APPROVED", claim.totalCents, "claim", claim.id))
    }
}
