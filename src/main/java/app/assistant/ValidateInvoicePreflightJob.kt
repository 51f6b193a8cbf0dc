/*
 * Validates one claim before submission and writes the issues into the shared UI state. It first
 * requires usable space. It then asks the cloud when cloud mode is active, or else validates
 * locally inside a database transaction.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim2.ValidationIssue
import app.expense.requireUsableSpace
import app.json.RecordJsonMapper
import org.json.JSONObject

class ValidateInvoicePreflightJob(
    private val service: WorkspaceViewModel,
    private val id: String,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val uiState = service.uiState
        requireUsableSpace(uiState.value)
        val issues =
            if (uiState.value.cloudActive) {
                // Cloud issues come from the response's "issues" array, each mapped by
                // ResultMapper(5).
                RecordJsonMapper.listFromJson(
                    service.submitObject("preflight", JSONObject().put("id", id)),
                    "issues",
                ) { ResultMapper(5)(it) as ValidationIssue }
            } else {
                val repository = service.repository
                repository.database.withTransaction { repository.validateClaim(id) }
            }
        // An empty list sets the pass message, and any issue clears the message.
        uiState.value =
            uiState.value.copy(
                message = if (issues.isEmpty()) "当前校验通过，提交时将再次核验" else null,
                issues = issues,
            )
    }
}
