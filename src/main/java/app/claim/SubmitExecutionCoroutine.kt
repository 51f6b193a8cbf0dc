/*
 * Saves an execution command as an edit-session record, keyed by business id, user, the EXECUTION
 * scope and the fingerprint. It refuses while an earlier operation is pending or while a
 * referenced draft is stale. An existing record is overwritten, and a new one is inserted
 * otherwise.
 */
package app.claim

import app.claim2.CloudExecution
import app.claim2.CloudExecutionSource

internal suspend fun WorkflowRepository.submitExecutionCoroutine(
    bizId: String,
    userId: String,
    draftInput: CloudExecutionSource,
    fingerprint: String,
    fallbackCode: String?,
    title: String?,
    remark: String?,
): CloudExecution {
    // error throws IllegalStateException, so any pending operation for this business id and user
    // blocks the save.
    if (dao.findPendingOperations(bizId, userId).isNotEmpty()) {
        error("上一项操作结果待核对，请先核对后再办理")
    }

    draftInput.draftId?.let { draftId ->
        val draft = requireNotNull(dao.findLatestExecutionByDraft(draftId))
        val sourceRevision = draftInput.revision
        // A null source revision always counts as stale.
        val fresh = draft.spaceId == bizId &&
            draft.actorId == userId &&
            draft.state == "ACTIVE" &&
            draft.writerToken == draftInput.writer &&
            sourceRevision != null &&
            draft.localRevision == sourceRevision
        if (!fresh) error("草稿已更新，请重新核对后保存")
    }

    val existing = dao.findExecutionRecord(
        bizId = bizId,
        actorId = userId,
        scope = "EXECUTION",
        baseRevision = fingerprint,
    )
    // The caller's code is only taken for a first record; an existing record gets a fresh operation id.
    val operationId = if (existing == null) fallbackCode ?: WorkflowRepository.newId() else WorkflowRepository.newId()
    val recordId = existing?.id ?: WorkflowRepository.newId()
    val command = CloudExecution(
        recordId,
        operationId,
        fingerprint,
        title!!,
        remark!!,
        draftInput,
        null,
        null,
    )
    val record = EditSessionEntity(
        id = recordId,
        spaceId = bizId,
        actorId = userId,
        objectType = "EXECUTION",
        targetId = fingerprint,
        baseVersion = null,
        valuesJson = command.toJson(),
        localRevision = (existing?.localRevision ?: 0L) + 1,
        writerToken = operationId,
    )

    if (existing == null) dao.insertExecutionRecord(record) else dao.updateExecutionRecord(record)
    return command
}
