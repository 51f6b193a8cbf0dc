/*
 * Calls the repository's payment reversal for a claim, passing its id and version, the reason and
 * the reversal reference.
 */
package app.assistant

import app.claim.ClaimEntity
import app.claim.SaveResult

internal class SaveDraftJob(
    private val model: WorkspaceViewModel,
    private val request: ClaimEntity,
    private val reason: String,
    private val reversalRef: String
) {
    /**
     * The cast throws ClassCastException when the repository returns anything that is not a
     * SaveResult.
     */
    suspend fun run() =
        model.repository.reversePayment(request.id, request.version, reason, reversalRef) as SaveResult
}
