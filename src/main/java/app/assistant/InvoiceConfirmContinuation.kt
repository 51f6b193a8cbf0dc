package app.assistant

import app.claim2.CloudExecution
import org.json.JSONObject

internal suspend fun WorkspaceViewModel.confirmExecution(request: CloudExecution) {
        request.source.draftId?.let { draftId ->
            val session = repository.dao.getEditSession(draftId)
            // Only a still active edit session has to match the execution's source
            if (session != null && session.state == "ACTIVE") {
                val revision = request.source.revision
                // A failed check here stops the action state, invoice import, receipt and result
                // from being saved. A null revision always fails it.
                check(session.spaceId == currentSpaceKey() && session.actorId == currentActorKey() && session.writerToken == request.source.writer && revision != null && session.localRevision == revision) { "原草稿已变化，执行回执仍保留，请重新核对" }
                repository.processChatMessage(session.id)
            }
        }
        request.source.actionId?.let { saveEditState(it, "CONFIRMED") }
        // The saveInvoice payload must hold "id", or JSONObject throws.
        if (request.command == "saveInvoice") processInvoiceImports(JSONObject(request.payload).getString("id"))
        repository.recordAssistantReceipt("${request.receiptMessage.orEmpty()}。对象：${request.receiptId}", currentSpaceKey(), "execution-${request.operationId}")
        repository.saveClaimResult(request)
    }
