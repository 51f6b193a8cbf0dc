/*
 * Confirms a pending assistant proposal by checking that it still matches live workspace state and
 * then running it through ActionProcessor. invoke runs its guards in a fixed order: version match,
 * pending action id, busy flag, open question, draft validation, edit-session revision, action
 * validation and stale references. Any failed guard throws through error() with a user-facing
 * message, and nothing is applied. Local-space actions run inside repository.applyChanges, and the
 * result always goes to applyResult.
 */
package app.assistant

import app.assistant2.ActionRules
import app.assistant2.AssistantAction
import app.claim.EditSessionEntity
import app.claim.SuccessResult
import app.claim2.SpaceMode
import app.expense.DraftActionConverter
import app.expense.isSameVersion
import app.expense.resolveSpaceMode
import app.expense.validateAction
import kotlinx.coroutines.flow.first
import org.json.JSONObject

class ConfirmDraftAction(
    private val viewModel: WorkspaceViewModel,
    private val draft: AppUiState,
    private val request: AssistantAction,
    private val card: EditSessionEntity?,
    private val targetSpace: AppUiState,
    private val payload: JSONObject,
    private val paymentText: String
) {
    suspend operator fun invoke() {
        val repository = viewModel.repository
        val snapshot = viewModel.state.value
        // isSameVersion compares live state with the draft captured when the card was shown, so
        // edits made since then reject the confirmation.
        val identicalVersion = snapshot.isSameVersion(draft)
        if (!identicalVersion) error("确认内容已变化，请核对最新提案")
        // Even when versions match, a different pendingActionId means another proposal has
        // replaced the one being confirmed.
        if (viewModel.uiState.value.pendingActionId != draft.pendingActionId) {
            error("确认内容已变化，请核对最新提案")
        }
        if (viewModel.uiState.value.aiBusy) error("请等待当前草稿更新完成后再确认")
        val assistantQuestion = viewModel.state.value.assistantQuestion
        if (!assistantQuestion.isNullOrBlank()) error("请先补充当前问题，或在表单核对后继续")
        val draftError = DraftActionConverter.validateDraft(request, viewModel.state.value)
        if (draftError != null) error(draftError)
        // A null card skips the revision check entirely.
        if (card != null) {
            // Takes only the first emission of the active-sessions flow; a missing session or a
            // changed localRevision means the session was edited after the card was built.
            val latest = (repository.activeEditSessionsFlow.first() as List<EditSessionEntity>).firstOrNull { it.sessionId == card.sessionId }
            if (latest == null || latest.localRevision != card.localRevision) {
                error("草稿已更新，请重新核对当前确认卡")
            }
        }
        // State is read again after the suspending flow read, so the remaining validations and the
        // processor see the newest snapshot.
        val liveSnapshot = viewModel.state.value
        request.validateAction(liveSnapshot)?.let { error(it) }
        ActionRules.findStaleReference(request, liveSnapshot.toCacheState())?.let { error(it) }
        val workflow = ActionProcessor(
            viewModel = viewModel,
            appState = draft,
            draft = card,
            action = request,
            payload = payload,
            state = targetSpace,
            requestId = paymentText,
            cachedState = liveSnapshot
        )
        // For example, a LOCAL space with kind "EXPORT_EXPENSES" runs outside applyChanges, as
        // does every non-LOCAL space.
        val result = if (resolveSpaceMode(targetSpace) == SpaceMode.LOCAL && request.kind != "EXPORT_EXPENSES") {
            repository.applyChanges { workflow.run() }
        } else {
            workflow.run()
        }
        // The space is cleared only on SuccessResult, while applyResult receives every result.
        if (result is SuccessResult) viewModel.clearSpaceIfCurrent(targetSpace.pendingActionId)
        viewModel.applyResult(result, null)
    }
}
