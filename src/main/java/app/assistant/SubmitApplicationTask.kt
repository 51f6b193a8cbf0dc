/*
 * Submits an application. It checks the record against the draft's version, saves the draft fields
 * under that version, then submits and applies the result, and confirms only when the result is a
 * SuccessResult.
 */
package app.assistant

import app.claim.ApplicationEntity
import app.claim.SaveResult
import app.claim.SuccessResult
import app.json.RecordJsonMapper
import org.json.JSONObject

internal suspend fun WorkspaceViewModel.submitApplicationTask(state: DraftIdentity, draft: ApplicationEntity) {
    // The draft's version is used as the expected version for both the unchanged check and the
    // draft save.
    val expected = draft.version
    checkRecordUnchanged(state, expected)
    saveDraftRecord(
        state, expected, JSONObject()
            .put("title", draft.title).put("reason", draft.reason)
            .put("department", draft.department).put("detailsJson", draft.detailsJson)
            .put("tripsJson", draft.tripsJson).put("fieldsJson", draft.fieldsJson)
    )
    val submitResult = submitAction("saveApplication", RecordJsonMapper.reportToJson(draft)) { repository.saveApplication(draft) as SaveResult }
    applyResult(submitResult, "application")
    if (submitResult is SuccessResult) saveAndConfirm(state)
}
