/*
 * Stores a record payload as JSON text, keyed by the state's sync key and enterprise id, inside
 * one database transaction. Any failure other than cancellation falls back to a draft save on the
 * main thread.
 */
package app.assistant

import androidx.room.withTransaction
import app.expense.getEnterpriseId
import app.expense.getSyncKey
import app.claim.ActivateClaimRecord
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun saveRecord(viewModel: WorkspaceViewModel, 
        state: AppUiState,
        key: String,
        title: String?,
        timestamp: Long?,
        payload: JSONObject,
        source: String?,
        stage: String,
        revision: Long) {
        try {
            val repository = viewModel.repository
            val clientId = getSyncKey(state)
            val enterpriseId = getEnterpriseId(state)
            val raw = payload.toString()
            // Running activation inside a Room transaction makes its writes commit or roll back
            // together.
            val sessionResult = repository.database.withTransaction {
                ActivateClaimRecord(repository, clientId, enterpriseId, key, title, stage, revision, timestamp, raw, 1).activate()
            }
            // The question is dismissed only when the stored revision matches the one requested:
            // revision 7 stored as 7 dismisses it, and any other value leaves it open.
            if (sessionResult.localRevision == revision) viewModel.dismissQuestion(sessionResult)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels and no draft save runs.
            throw error
        } catch (_: Exception) {
            withContext(Dispatchers.Main.immediate) {
                viewModel.draftSafeSaveTask(state)
            }
        }
    }
