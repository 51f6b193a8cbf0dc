package app.assistant

import app.claim.ClaimEntity

internal class ExpenseRuleLoader(
    private val viewModel: WorkspaceViewModel,
    private val request: ClaimEntity,
    private val primaryKey: String,
    private val secondaryKey: String,
    private val tertiaryKey: String
) {
    suspend fun load(): Any? {
        val repository = viewModel.repository
        // Passes the claim id and version together with the three keys, in the order applyClaimAction
        // takes them.
        return repository.applyClaimAction(request.id, primaryKey, secondaryKey, request.version, tertiaryKey)
    }
}
