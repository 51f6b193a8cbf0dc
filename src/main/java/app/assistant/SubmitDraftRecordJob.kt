/*
 * Maps a draft submission onto the repository's saveBusinessRule call, taking the space and
 * account ids from the UI state and serializing the snapshot as the manifest.
 */
package app.assistant

import app.claim.EditSessionEntity
import app.expense.getEnterpriseId
import app.expense.getSyncKey
import org.json.JSONObject

internal suspend fun submitDraftRecordJob(
    client: WorkspaceViewModel,
    state: AppUiState,
    draftId: String,
    confirmId: String?,
    baseVersion: Long?,
    snapshot: JSONObject,
    identityToken: String
): EditSessionEntity = client.repository.saveBusinessRule(
    spaceId = state.getSyncKey(),
    accountId = getEnterpriseId(state),
    draftId = draftId,
    confirmId = confirmId,
    baseVersion = baseVersion,
    manifestJson = snapshot.toString(),
    identityToken = identityToken,
    renewBefore = client.requestCounter.incrementAndGet()
)
