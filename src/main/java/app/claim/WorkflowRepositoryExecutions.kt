package app.claim

import androidx.room.withTransaction
import app.expense.ActionRowParser

// WorkflowRepository members that rest on the execution-row parser (app.expense.ActionRowParser, CloudExecution).

suspend fun WorkflowRepository.saveEditSession(
    spaceId: String,
    actorId: String,
    objectType: String,
    targetId: String,
    baseRevision: Long?,
    stateJson: String,
    clientId: String,
    updatedAt: Long
) = db.withTransaction {
    ActivateClaimRecord(this, spaceId, actorId, objectType, targetId, clientId, updatedAt, baseRevision, stateJson, 1).activate()
}

internal suspend fun WorkflowRepository.getChatMessages(conversationId: String, sessionId: String) =
    dao.findPendingOperations(conversationId, sessionId).map { ActionRowParser.parseActionRow(it) }
