/*
 * Reads the payload's comment, which is empty when absent. Then, inside one Room transaction, it
 * runs SubmitApplicationCoroutine for the record with the application's id and version and a
 * freshly generated id. The application fields come from the entity captured at construction.
 */
package app.assistant

import app.claim.ApplicationEntity
import app.claim.SubmitApplicationCoroutine
import app.claim.ExpenseRepository
import androidx.room.withTransaction
import org.json.JSONObject

class SaveCommentAction(
    val service: WorkspaceViewModel,
    val application: ApplicationEntity,
    val recordId: String,
    val payload: JSONObject
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val comment: String = payload.optString("comment")
        val repository = service.repository
        val sessionId = ExpenseRepository.newId()
        return repository.db.withTransaction { SubmitApplicationCoroutine(recordId, repository, sessionId, application.id, application.version, comment)() }
    }
}
