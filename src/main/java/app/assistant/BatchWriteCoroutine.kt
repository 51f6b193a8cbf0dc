package app.assistant

import app.claim.ClaimEntity
import app.claim.ClaimUpdateAction
import app.claim.ExpenseRepository
import app.claim.SaveResult

/**
 * The claim and its items go to the repository in one ClaimUpdateAction call.
 */
internal suspend fun WorkspaceViewModel.batchWrite(claim: ClaimEntity, items: ArrayList<Any?>) =
    ClaimUpdateAction(repository, ExpenseRepository.newId(), claim, items.map { it as String })() as SaveResult
