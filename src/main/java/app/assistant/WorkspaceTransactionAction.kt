/*
 * Runs SubmitApplicationCoroutine inside one Room database transaction, passing the action, a
 * fresh id, the application's id and version, and the comment, and returns its result.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.ApplicationEntity
import app.claim.ExpenseRepository
import app.claim.SubmitApplicationCoroutine

class WorkspaceTransactionAction2(val service: WorkspaceViewModel, val application: ApplicationEntity, val action: String, val comment: String) {
    suspend operator fun invoke() = service.repository.database.withTransaction {
        SubmitApplicationCoroutine(action, service.repository, ExpenseRepository.newId(), application.id, application.version, comment)()
    }
}
