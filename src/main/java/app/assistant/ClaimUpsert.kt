package app.assistant

import androidx.room.withTransaction
import app.claim.ClaimEntity
import app.claim.ExpenseRepository
import app.claim.SaveResult

context(repository: WorkspaceViewModel)
private suspend fun ClaimUpsert(
    claim: ClaimEntity?,
    expenseIds: List<String>,
    title: String,
    applicationId: String?,
    purpose: String,
    payee: String,
    fieldsJson: String,
): SaveResult = if (claim == null) {
    ExpenseRepository.createClaim(
        repository = repository.repository,
        expenseIds = expenseIds,
        title = title,
        applicationId = applicationId,
        purpose = purpose,
        payee = payee,
    )
} else {
    // The copy keeps the loaded id and version, so the update works against what the caller read.
    val updatedClaim = claim.copy(
        title = title,
        applicationId = applicationId,
        purpose = purpose,
        payee = payee,
        fieldsJson = fieldsJson,
    )
    // The replacement claim id is generated before entering the transaction.
    val newClaimId = ExpenseRepository.newId()
    repository.repository.database.withTransaction {
        ExpenseRepository.update(
            repository = repository.repository,
            newClaimId = newClaimId,
            claim = updatedClaim,
            expenseIds = expenseIds,
        )
    }
}
