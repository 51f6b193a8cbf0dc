/*
 * Reloads a saved edit session and checks it against the current space and enterprise. It then
 * converts the session into a draft action, stores that action as a pending assistant chat
 * message, and supersedes any earlier pending action.
 */
package app.assistant

import app.assistant2.AssistantAction
import app.assistant2.PendingActionStore
import app.claim.EditSessionEntity
import app.expense.DraftActionConverter
import app.expense.getEnterpriseId
import app.expense.getSyncKey

internal suspend fun WorkspaceViewModel.draftReviewTask(savedSnapshot: EditSessionEntity, state: AppUiState, conversationId: String): AssistantAction {
    val latest = repository.dao.getEditSession(savedSnapshot.sessionId)
        ?: throw IllegalStateException("这份草稿已结束")
    // The session must be ACTIVE and must match both the form key and the enterprise id from the
    // given state, or this throws.
    if (latest.state != "ACTIVE" || latest.spaceId != WorkspaceViewModel.getFormKey(state, this) ||
        latest.actorId != getEnterpriseId(state)
    ) {
        throw IllegalStateException("请回到原空间继续这份草稿")
    }
    val draftAction = DraftActionConverter.toDraftAction(latest, this.state.value)
    repository.addChatMessage(
        "ASSISTANT",
        "草稿已带回，可以继续补充或修改。",
        "待确认",
        state.getSyncKey(),
        conversationId,
        PendingActionStore.toStoredJson(draftAction, savedSnapshot.sessionId)
    )
    // The earlier pending action is marked SUPERSEDED only after its replacement message is
    // stored.
    state.pendingActionId?.let { saveEditState(it, "SUPERSEDED") }
    return draftAction
}
