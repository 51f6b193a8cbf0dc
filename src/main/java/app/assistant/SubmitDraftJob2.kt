/*
 * Saves a draft record on the IO dispatcher after confirming that no confirmation is pending for
 * this space, account and draft. It then checks that the saved record still carries the caller's
 * writer token and is ACTIVE before it dismisses the related question.
 */
package app.assistant

import app.expense.getEnterpriseId
import app.expense.getSyncKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun submitDraftJob2(
    client: WorkspaceViewModel,
    draftId: String,
    confirmId: String?,
    manifestJson: String,
    state: AppUiState,
    onSaved: () -> Unit,
    baseVersion: Long?,
    snapshot: JSONObject
) {
    val spaceId = state.getSyncKey()
    val accountId = getEnterpriseId(state)
    client.verifyNoPendingConfirm(DraftIdentity(spaceId, accountId, draftId, confirmId, manifestJson))
    val manifest = withContext(Dispatchers.IO) {
        submitDraftRecordJob(client, state, draftId, confirmId, baseVersion, snapshot, manifestJson)
    }
    // The manifestJson passed in as identityToken must come back unchanged as writerToken.
    if (manifest.writerToken != manifestJson || manifest.state != "ACTIVE") {
        throw IllegalStateException("这份草稿已更新或结束，请重新打开后核对")
    }
    client.dismissQuestion(manifest)
    // Only notify if the user is still in the same space
    if (client.currentSpaceKey() == state.getSyncKey()) {
        onSaved()
    }
}
