package app.assistant

import androidx.room.withTransaction
import app.claim.ClaimEntity
import app.claim.ClaimItem
import app.claim.ExpenseRepository
import app.claim.SaveResult

context(repository: WorkspaceViewModel)
private suspend fun UpdateClaimItemTx(
    claim: ClaimEntity,
    item: ClaimItem,
    amountCents: Long,
    differenceReason: String,
): SaveResult {
    // The new item id is created once, outside the transaction block.
    val newItemId = ExpenseRepository.newId()
    return repository.repository.database.withTransaction {
        // The versions the caller read are passed as expected versions, so the stored rows are
        // compared against them.
        ExpenseRepository.updateClaimItem(
            repository = repository.repository,
            newItemId = newItemId,
            claimId = claim.id,
            expectedClaimVersion = claim.version,
            expectedItemVersion = item.version,
            expenseId = item.expenseId,
            requestedAmountCents = amountCents,
            differenceReason = differenceReason,
        )
    }
}
