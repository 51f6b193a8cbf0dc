/*
 * Saves a claim draft in a fixed order: it checks that the draft is unchanged, records the draft
 * values locally, submits a create or update action with ClaimUpsert as the local fallback, and
 * applies the result. The request body and the draft values carry the same fields in different
 * shapes. A missing applicationId becomes JSON null in one and an empty string in the other, and
 * the expense ids are a JSON array in one and a serialized string in the other.
 */
package app.assistant

import app.claim.ClaimEntity
import app.claim.SuccessResult
import org.json.JSONArray
import org.json.JSONObject

class ClaimSave(
    private val repository: WorkspaceViewModel,
    private val identity: DraftIdentity?,
    private val claim: ClaimEntity?,
    private val expenseIds: List<String>,
    private val title: String,
    private val applicationId: String?,
    private val purpose: String,
    private val payee: String,
    private val fieldsJson: String,
) {
    suspend fun run() {
        // The check is skipped for drafts without an identity, and the base version is null for a
        // new claim.
        if (identity != null) repository.checkRecordUnchanged(identity, claim?.version)
        val body = JSONObject()
            .put("expenseIds", JSONArray(expenseIds))
            .put("title", title)
            .put("applicationId", applicationId ?: JSONObject.NULL)
            .put("purpose", purpose)
            .put("payee", payee)
            .put("fieldsJson", fieldsJson)
        // The id and version mark the body as an update to an existing claim.
        if (claim != null) body.put("id", claim.id).put("version", claim.version)
        repository.saveDraftRecord(
            identity = identity,
            baseVersion = claim?.version,
            values = JSONObject()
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
                repository = repository,
                claim = claim,
                expenseIds = expenseIds,
                title = title,
                applicationId = applicationId,
                purpose = purpose,
                payee = payee,
                fieldsJson = fieldsJson,
            )
        }
        repository.applyResult(result, operationLabel = "claim")
        // Any result other than SuccessResult skips saveAndConfirm.
        if (result is SuccessResult) repository.saveAndConfirm(identity)
    }
}

