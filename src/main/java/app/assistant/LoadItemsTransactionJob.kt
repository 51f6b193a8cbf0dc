package app.assistant

import app.claim.BusinessRuleEntity
import androidx.room.withTransaction

internal class LoadItemsTransactionJob(
    private val service: WorkspaceViewModel,
    private val checkpoint: BusinessRuleEntity,
) {
    suspend operator fun invoke() {
        val repository = service.repository
        val id = repository.newId()
        // Room's withTransaction commits the save as one unit or rolls it back on failure.
        repository.database.withTransaction {
            repository.saveEditSession(id, checkpoint)
        }
    }
}
