/*
 * Changes the requested amount of one claim item. The text amount is parsed to cents and sent with
 * the claim and item versions as an updateClaimItem action, with UpdateClaimItemTx as the local
 * fallback.
 */
package app.assistant

import app.claim.ClaimEntity
import app.claim.ClaimItem
import app.claim2.ExpenseTypes
import org.json.JSONObject

suspend fun UpdateClaimItem(
    repository: WorkspaceViewModel,
    claim: ClaimEntity,
    expenseItem: ClaimItem,
    amountText: String,
    differenceReason: String,
) {
    val amountCents = ExpenseTypes.parseAmountCents(amountText)
    val payload = JSONObject()
        .put("claimId", claim.id)
        .put("expenseId", expenseItem.expenseId)
        .put("requestedAmountCents", amountCents)
        .put("differenceReason", differenceReason)
        .put("claimVersion", claim.version)
        .put("itemVersion", expenseItem.version)
    // The payload and the fallback use the same parsed cents, reason and versions.
    val result = repository.submitAction("updateClaimItem", payload) {
        UpdateClaimItemTx(
            repository = repository,
            claim = claim,
            item = expenseItem,
            amountCents = amountCents,
            differenceReason = differenceReason,
        )
    }
    repository.applyResult(result, operationLabel = null)
}
