/*
 * Runs the confirm step of an assistant proposal, or one of two reset actions, chosen by kind. For
 * kind 0 it first checks that the state the user saw still matches the live view-model state. It
 * then either opens the first execution-review row or dispatches the shown pending action by its
 * kind. Route changes and rule proposals are applied directly, and any other kind is queued
 * through enqueueOperation with a ConfirmDraftAction. The two reset kinds do nothing while the
 * displayed state is busy.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.ConfirmDraftAction
import app.assistant.DraftIdentity
import app.assistant.WorkspaceViewModel
import app.expense.getSyncKey
import app.expense.isSameVersion
import app.expense.JsonRowReader.parseExecutionRows
import app.expense.validateAction
import org.json.JSONObject
import java.util.UUID

class ConfirmActionCallback(
    val kind: Int,
    val displayed: AppUiState,
    val viewModel: WorkspaceViewModel
) : () -> Unit {
    /**
     * Convenience form that fixes kind to 0, the confirm path.
     */
    constructor(displayed: AppUiState, viewModel: WorkspaceViewModel) : this(0, displayed, viewModel)

    override fun invoke() {
        when (kind) {
            0 -> {
                val shown = displayed
                val current = viewModel.state.value
                // Confirmation is refused, and an input error is shown, if the live state differs
                // in version from the displayed snapshot, if the assistant session in uiState has
                // moved on, or if the live state's sync key no longer equals the view model's
                // current one; any one mismatch is enough.
                if (!current.isSameVersion(shown) || current.assistantSessionId != viewModel.uiState.value.assistantSessionId || getSyncKey(
                        current
                    ) != viewModel.currentSyncKey()
                ) {
                    viewModel.setError("确认内容已变化，请核对最新提案", "input")
                } else {
                    // The lambda ends in an assignment, so it yields Unit and the elvis branch is
                    // skipped: when parseExecutionRows finds any row, only the first row's rowId
                    // is opened for review and the pending action is left untouched; with no rows
                    // and no pending action nothing happens.
                    parseExecutionRows(current).firstOrNull()?.let { viewModel.uiState.value = viewModel.uiState.value.copy(executionReviewId = it.rowId) }
                        ?: shown.pendingAction?.let { action ->
                            action.validateAction(current)?.let {
                                // A non-null message from validateAction is shown as an input
                                // error, and the action is not dispatched.
                                viewModel.setError(it, "input")
                            } ?: run {
                                // Edit session tied to the pending action; it may be null, in
                                // which case the queued operation gets no DraftIdentity.
                                val session = current.editSessions.firstOrNull { it.sessionId == current.pendingActionId }
                                // The payload is re-parsed from its string form, so this call
                                // reads and passes on its own JSONObject.
                                val body = JSONObject(action.payload.toString())
                                // nameUUIDFromBytes is deterministic, so confirming twice under
                                // the same sync key and assistant session yields the same
                                // operation id.
                                val clientOperationId = UUID.nameUUIDFromBytes(
                                    "assistant:${viewModel.currentSyncKey()}:${current.assistantSessionId}".toByteArray(
                                        Charsets.UTF_8
                                    )
                                ).toString()
                                when (action.kind) {
                                    "OPEN" -> {
                                        viewModel.uiState.value =
                                            viewModel.uiState.value.copy(routeRequest = body.optString("route"))
                                        viewModel.notifyStatus("CONFIRMED")
                                    }

                                    "OPEN_DETAIL" -> {
                                        // Existence is checked against a fresh read of state
                                        // rather than the snapshot taken above.
                                        val current2 = viewModel.state.value
                                        val id = body.optString("id")
                                        val objectType = body.optString("objectType")
                                        // Only the four listed object types can be opened, and any
                                        // other objectType counts as missing. Example: objectType
                                        // claim with id c1 routes to claim/c1 if a claim with that
                                        // id exists.
                                        val exists = when (objectType) {
                                            "expense" -> current2.expenses.any { it.id == id }
                                            "claim" -> current2.claims.any { it.id == id }
                                            "application" -> current2.applications.any { it.id == id }
                                            "invoice" -> current2.invoices.any { it.id == id }
                                            else -> false
                                        }
                                        if (exists) {
                                            viewModel.uiState.value =
                                                viewModel.uiState.value.copy(routeRequest = "$objectType/$id")
                                            viewModel.notifyStatus("CONFIRMED")
                                        } else {
                                            viewModel.setError("该对象不存在或无权查看，请重新指定", "input")
                                        }
                                    }

                                    "PROPOSE_RULE" -> {
                                        val existingRuleId = body.optString("existingRuleId")
                                        val target = viewModel.state.value.rules.firstOrNull { it.id == existingRuleId }
                                        // Only a non-blank id that matches no rule is rejected;
                                        // otherwise translation proceeds with whatever target the
                                        // lookup found, which may be null.
                                        if (existingRuleId.isNotBlank() && target == null) {
                                            viewModel.setError("找不到待调整规则，请在规则中心明确选择", "input")
                                        } else {
                                            viewModel.resetState2()
                                            viewModel.translateText(
                                                body.optString("text"),
                                                target
                                            )
                                        }
                                    }

                                    else -> {
                                        // All remaining kinds are queued rather than run inline.
                                        // ConfirmDraftAction captures the shown snapshot, the live
                                        // state, the parsed body, the session and the operation
                                        // id.
                                        viewModel.enqueueOperation(
                                            "正在执行已确认的动作",
                                            identity = session?.run { DraftIdentity(spaceId, actorId, objectType, targetId, writerToken) },
                                            block = ConfirmDraftAction(viewModel, shown, action, session, current, body, clientOperationId)::invoke
                                        )
                                    }
                                }
                            }
                        }
                }
            }

            // Kind 1 clears the space selection and any other kind clears everything, both only
            // when the displayed state is not busy.
            1 -> if (!displayed.busy) viewModel.setSpaceId(null)
            else -> if (!displayed.busy) viewModel.clearAll()
        }
    }
}
