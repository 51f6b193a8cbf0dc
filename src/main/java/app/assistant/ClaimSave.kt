package app.assistant

import app.claim.ClaimEntity
import app.claim.SuccessResult
import org.json.JSONArray
import org.json.JSONObject

context(repository: WorkspaceViewModel)
private suspend fun ClaimSave(
    identity: DraftIdentity,
    claim: ClaimEntity?,
    expenseIds: List<String>,
    title: String,
    applicationId: String?,
    purpose: String,
    payee: String,
    fieldsJson: String,
) {
    // The version check runs before any write. It gets null for a new claim.
    repository.checkRecordUnchanged(identity, claim?.version)
    val body = JSONObject()
        .put("expenseIds", JSONArray(expenseIds))
        .put("title", title)
        .put("applicationId", applicationId ?: JSONObject.NULL)
        .put("purpose", purpose)
        .put("payee", payee)
        .put("fieldsJson", fieldsJson)
    // Only an update carries an id and version.
    if (claim != null) body.put("id", claim.id).put("version", claim.version)
    // The draft is saved before the action is submitted.
    repository.saveDraftRecord(
        identity = identity,
        expectedVersion = claim?.version,
        payloadJson = JSONObject()
            .put("title", title)
            .put("purpose", purpose)
            .put("payee", payee)
            .put("applicationId", applicationId.orEmpty())
            .put("selectedJson", JSONArray(expenseIds).toString())
            .put("fieldsJson", fieldsJson),
    )
    val result = repository.submitAction(
        if (claim == null) "createClaim" else "updateClaim",
        body,
    ) {
        ClaimUpsert(
            claim = claim,
            expenseIds = expenseIds,
            title = title,
            applicationId = applicationId,
            purpose = purpose,
            payee = payee,
            fieldsJson = fieldsJson,
        )
    }
    repository.applyResult(result, returnStatusAfterSuccess = "claim")
    // The draft is confirmed only on success. On any other result it stays saved.
    if (result is SuccessResult) repository.saveAndConfirm(identity)
}
