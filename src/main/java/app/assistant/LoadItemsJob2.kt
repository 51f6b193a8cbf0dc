package app.assistant

import app.claim.BusinessRuleEntity

internal class LoadItemsJob2(
    private val service: WorkspaceViewModel,
    private val checkpoint: BusinessRuleEntity,
) {
    suspend operator fun invoke() {
        // Persists the checkpoint directly, without opening an explicit transaction.
        service.repository.saveEditSession(checkpoint, true)
    }
}
