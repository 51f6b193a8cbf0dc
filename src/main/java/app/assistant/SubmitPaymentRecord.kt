/*
 * Passes the claim's id and version, the reference, and the payload's comment and paymentReference
 * to the repository's applyClaimAction.
 */
package app.assistant

import app.claim.ClaimEntity
import org.json.JSONObject

suspend fun submitPaymentRecord(
    service: WorkspaceViewModel,
    claim: ClaimEntity,
    reference: String,
    payload: JSONObject
) = service.repository.applyClaimAction(
    claim.id,
    reference,
    payload.optString("comment"),
    claim.version,
    payload.optString("paymentReference")
)
