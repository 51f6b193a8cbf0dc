/*
 * Runs up to three steps in order. It stores an operation built from the edit session, marks the
 * pending action CONFIRMED, and records an assistant receipt. The first two are skipped when their
 * inputs are null. It returns the receipt call's result.
 */
package app.assistant

import app.claim.EditSessionEntity
import app.claim.SuccessResult
import app.expense.getSyncKey

/** Stores the edit operation, confirms the pending action and records the assistant receipt. */
internal class RecordSyncCoroutine(
    private val session: EditSessionEntity?,
    private val invoiceState: AppUiState,
    private val viewModel: WorkspaceViewModel,
    private val sourceRef: SuccessResult,
) {
    suspend fun run(): Any? {
        if (session != null) {
            // Each operation gets a new number from the shared counter; for example, a counter at
            // 4 yields 5.
            val syncNo = viewModel.requestCounter.incrementAndGet()
            viewModel.repository.insertOperation(
                session.spaceId,
                session.actorId,
                session.objectType,
                session.targetId,
                session.writerToken,
                syncNo,
            )
        }

        if (invoiceState.pendingActionId != null) {
            viewModel.saveEditState(invoiceState.pendingActionId, "CONFIRMED")
        }
        // The receipt text joins the result message and object id, as "message。对象：id".
        return viewModel.repository.recordAssistantReceipt(
            "${sourceRef.message}。对象：${sourceRef.id}",
            getSyncKey(invoiceState),
            null,
        )
    }
}
