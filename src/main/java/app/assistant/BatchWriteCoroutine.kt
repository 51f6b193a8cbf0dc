package app.assistant

import app.claim.ClaimEntity

/**
 * The claim and its items go to the repository in one createClaim call.
 */
private suspend fun WorkspaceViewModel.batchWrite(claim: ClaimEntity, items: ArrayList<Any?>) =
    repository.createClaim(claim, items)
