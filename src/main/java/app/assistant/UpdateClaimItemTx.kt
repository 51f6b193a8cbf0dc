/*
 * Applies a claim item amount change locally by calling updateClaimItemAction inside a Room
 * transaction. It passes the claim and item versions as base versions and returns the resulting
 * SaveResult.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.ClaimEntity
import app.claim.ClaimItem
import app.claim.ExpenseRepository
import app.claim.SaveResult
import app.claim.updateClaimItemAction

internal suspend fun UpdateClaimItemTx(
    repository: WorkspaceViewModel,
    claim: ClaimEntity,
    item: ClaimItem,
    amountCents: Long,
    differenceReason: String,
): SaveResult {
    // A fresh id from newId is created before the transaction and passed as spaceId.
    val newItemId = ExpenseRepository.newId()
    return repository.repository.database.withTransaction {
        updateClaimItemAction(
            repository = repository.repository,
            spaceId = newItemId,
            claimId = claim.id,
            baseVersion = claim.version,
            itemBaseVersion = item.version,
            expenseId = item.expenseId,
            amount = amountCents,
            reason = differenceReason,
        )
    }
}
