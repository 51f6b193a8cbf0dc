/*
 * Saves a business-rule draft and then sets up a conflict review. It checks the space from one
 * state snapshot and asks the repository to store the draft. It then confirms that this writer
 * still owns the draft. Last, it compares the saved values with the current document in the UI.
 */
package app.assistant

import app.claim2.DraftConflictReview
import app.claim2.DraftHelper
import app.claim2.SpaceMode
import app.expense.getEnterpriseId
import app.expense.getSyncKey
import app.expense.resolveSpaceMode
import org.json.JSONObject

internal class SubmitDraftJob(
    private val model: WorkspaceViewModel,
    private val taskId: String,
    private val reason: String?,
    private val amount: Long?,
    private val payload: JSONObject,
    private val draftId: String,
    private val tag: String
) {
    suspend fun run() {
        val item = model.state.value
        // A locked space aborts before anything is saved.
        if (item.resolveSpaceMode() == SpaceMode.LOCKED) error("请先进入原数据空间")
        val spaceId = item.getSyncKey(); val workspaceId = item.getEnterpriseId()
        val payloadText = payload.toString()
        // Each call takes a fresh number from the model's shared counter and sends it with the
        // save.
        val counter = model.requestCounter.incrementAndGet()
        val session = model.repository.saveBusinessRule(spaceId, workspaceId, taskId, reason, amount, payloadText, draftId, counter)
        // The draft must still belong to this draftId and be ACTIVE; otherwise another page has
        // taken it.
        if (session.writerToken != draftId || session.state != "ACTIVE") error("草稿已在其他页面更新，请重新打开后核对")
        // The document is built from the state as it is now, not from the snapshot.
        val document = DraftHelper.buildDraftDocument(model.state.value, taskId, tag)
        // The review is shown only if the current space still matches the snapshot's sync key;
        // after a space switch it is skipped.
        if (model.currentSpaceKey() == item.getSyncKey()) model.uiState.value = model.uiState.value.copy(draftConflict = DraftConflictReview(id = session.id, sessionId = session.sessionId, spaceId = session.spaceId, objectType = taskId, recordId = tag, writerToken = draftId, revision = session.localRevision, baseVersion = session.baseVersion, currentVersion = document.version, draftValues = session.valuesJson, currentValues = document.values, actorId = session.actorId))
    }
}
