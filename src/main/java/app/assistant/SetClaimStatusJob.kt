package app.assistant

import app.claim.ClaimEntity
import app.claim.SaveResult
import org.json.JSONObject

/**
 * Reverses a claim's payment through the repository, sending the claim's id and version.
 */
class SetClaimStatusJob(
    private val service: WorkspaceViewModel,
    private val claim: ClaimEntity,
    private val payload: JSONObject,
) : suspend () -> SaveResult {
    /**
     * getString throws when "reason" is missing, while optString gives a default for an absent
     * reversal reference, so only the reason is required.
     */
    override suspend operator fun invoke(): SaveResult =
        service.repository.reversePayment(
            claim.id,
            claim.version,
            payload.getString("reason"),
            payload.optString("reversalReference"),
        ) as SaveResult
}
