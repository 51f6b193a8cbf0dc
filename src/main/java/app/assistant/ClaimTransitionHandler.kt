/*
 * Submits a claim transition through the view model, applies its result, and on success replaces
 * the UI receipt with one for this claim. The request carries the claim's version with the target,
 * comment and payment reference. The receipt's title and status depend on whether the snapshot is
 * current, the target, and the claim's status in the chat state JSON.
 */
package app.assistant

import app.claim.ClaimEntity
import app.claim.SaveResult
import app.claim.SuccessResult
import org.json.JSONObject

/**
 * Sends a claim transition and updates the receipt in the UI state.
 */
class ClaimTransitionHandler(
    private val repository: WorkspaceViewModel,
    private val claim: ClaimEntity,
    private val target: String,
    private val comment: String,
    private val paymentReference: String
) {
    suspend fun run() {
        // The trailing block passed to submitAction builds an ExpenseRuleLoader from the same five
        // inputs and casts what load returns to SaveResult.
        val transitionResult = repository.submitAction(
            "transitionClaim",
            JSONObject()
                .put("id", claim.id)
                .put("target", target)
                .put("comment", comment)
                .put("version", claim.version)
                .put("paymentReference", paymentReference)
        ) {
            ExpenseRuleLoader(repository, claim, target, comment, paymentReference).load() as SaveResult
        }
        repository.applyResult(transitionResult, null)
        
        if (transitionResult is SuccessResult) {
            // The state is captured after applyResult, so the receipt is layered onto whatever
            // applyResult produced; only the receipt field is replaced.
            val previousState = repository.uiState.value
            val resultMessage = when {
                repository.isSnapshotCurrent() -> "操作已回执，等待同步"
                // For an approval, the claim is looked up by id in the chat state's claims array;
                // if it is still SUBMITTED, a next-node message is used instead of the status
                // label.
                target == "APPROVED" -> {
                    val updatedClaim = repository.chatState.value?.json?.optJSONArray("claims")
                        ?.let { array -> 
                            (0 until array.length()).map { array.getJSONObject(it) }.find { it.optString("id") == claim.id }
                        }
                    if (updatedClaim?.optString("status") == "SUBMITTED") {
                        "本节点已通过，等待下一节点"
                    } else {
                        repository.statusLabel(target)
                    }
                }
                else -> repository.statusLabel(target)
            }

            // Example: with no current snapshot and busy set, a claim found with status "PAID"
            // gives "PAID"; a claim that is not found gives the target.
            val finalStatus = if (repository.isSnapshotCurrent()) {
                "SYNC_PENDING"
            } else if (repository.uiState.value.busy) {
                // Prefer the claim's status from the cloud snapshot
                repository.chatState.value?.json?.optJSONArray("claims")
                    ?.let { array -> 
                        (0 until array.length()).map { array.getJSONObject(it) }.find { it.optString("id") == claim.id }?.optString("status")
                    } ?: target
            } else {
                target
            }
            
            // The subtitle joins number and title with " · ", so number "C-7" and title "Taxi"
            // give "C-7 · Taxi".
            repository.uiState.value = previousState.copy(
                receipt = UiReceipt(
                    title = resultMessage,
                    subtitle = claim.number + " · " + claim.title,
                    status = finalStatus,
                    amountCents = claim.totalCents,
                    kind = "claim",
                    id = claim.id
                )
            )
        }
    }
}
