package app.assistant

import androidx.room.withTransaction
import app.claim.PreflightTransaction
import app.cloud.JsonArrays
import app.expense.requireUsableSpace
import org.json.JSONObject

class ValidateInvoicePreflightJob(
    private val service: WorkspaceViewModel,
    private val id: String,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val uiState = service.uiState
        // Storage is checked before either the cloud or local path runs.
        requireUsableSpace(uiState.value)
        val issues =
            if (uiState.value.cloudActive) {
                JsonArrays.mapArray(
                    service.submitObject("preflight", JSONObject().put("id", id)),
                    "issues",
                    JsonItemMapper(5),
                )
            } else {
                val repository = service.repository
                repository.database.withTransaction(PreflightTransaction(repository, id, null))
            }
        // An empty issue list shows the pass message. Any issue clears the message and lists the
        // rules.
        uiState.value =
            uiState.value.copy(
                message = if (issues.isEmpty()) "当前校验通过，提交时将再次核验" else null,
                validationRules = issues,
            )
    }
}
