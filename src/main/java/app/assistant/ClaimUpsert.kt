/*
 * Performs the local save for a claim. A null claim creates a new one under a fresh id. Otherwise
 * a copy with the edited fields is written through ClaimUpdateAction inside a Room transaction.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.ClaimEntity
import app.claim.ClaimUpdateAction
import app.claim.ExpenseRepository
import app.claim.SaveResult
import app.claim.claimCreateCoroutine

internal suspend fun ClaimUpsert(
    repository: WorkspaceViewModel,
    claim: ClaimEntity?,
    expenseIds: List<String>,
    title: String,
    applicationId: String?,
    purpose: String,
    payee: String,
    fieldsJson: String,
): SaveResult = if (claim == null) {
    // fieldsJson is not passed on the create path.
    repository.repository.claimCreateCoroutine(ExpenseRepository.newId(), expenseIds, title, payee, applicationId, purpose)
} else {
    val updatedClaim = claim.copy(
        title = title,
        applicationId = applicationId,
        purpose = purpose,
        payee = payee,
        fieldsJson = fieldsJson,
    )
    val newClaimId = ExpenseRepository.newId()
    repository.repository.database.withTransaction {
        ClaimUpdateAction(repository.repository, newClaimId, updatedClaim, expenseIds)() as SaveResult
    }
}
