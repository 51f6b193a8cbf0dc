/*
 * Runs ToggleRuleCoroutine for checkpoint with a fresh id and returns its SaveResult.
 */
package app.assistant

import app.claim.BusinessRuleEntity
import app.claim.SaveResult
import app.claim.ToggleRuleCoroutine
import androidx.room.withTransaction

internal class LoadItemsTransactionJob(
    private val service: WorkspaceViewModel,
    private val checkpoint: BusinessRuleEntity,
) {
    suspend operator fun invoke(): SaveResult {
        val repository = service.repository
        val id = repository.newId()
        // Inside a Room transaction, its writes commit together or roll back together when it
        // throws. The id is drawn before the transaction opens.
        return repository.database.withTransaction {
            ToggleRuleCoroutine(repository, id, checkpoint)()
        }
    }
}
