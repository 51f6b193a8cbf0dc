/*
 * Builds the action area for one expense claim. Kind 0 emits buttons and notices chosen by
 * claim.status, the offline flag and the canEdit, canApprove and canPay permissions. Any other
 * kind wraps a kind-0 copy, with the same fields, in a panel titled "操作". The status checks are
 * separate ifs, so several sections can appear together. Most buttons wrap draftState in a
 * ResetStateAction with a distinct number, remembered with draftState as the key so recompositions
 * reuse the same instance. Saving goes through ClaimActionLambda with onSubmit and claimId.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import s0.compose
import app.claim.ClaimEntity

@OptIn(ExperimentalLayoutApi::class)
class ClaimStatusContent(
    val offline: Boolean,
    val claim: ClaimEntity,
    val canEdit: Boolean,
    val draftState: MutableState<String>,
    val onSubmit: Function1<Any?, Any?>,
    val claimId: String?,
    val canApprove: Boolean,
    val canPay: Boolean,
    val claimInfo: AppUiState,
    val onRecall: WorkspaceViewModel,
    val paymentState: MutableState<Boolean>,
    val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        (p2 as Composer).compose { when (kind) {
            0 -> {
                // The offline notice comes first and sits above whichever status sections follow;
                // it does not replace them.
                if (offline) Notice("企业空间当前离线。可查看缓存或保留编辑，联网后再办理。")
                // DRAFT and RETURNED are the editable states.
                if (claim.status in setOf("DRAFT", "RETURNED")) {
                    if (canEdit) {
                        // Edit and delete need a connection, but save stays visible. So an offline
                        // DRAFT that the user can edit shows only the notice and the save button.
                        if (!offline) {
                            val onEdit = remember(draftState) { ResetStateAction(s0.U_2.of(draftState), 24) }
                            Button(onEdit as () -> Unit, Modifier.fillMaxWidth(), content = ButtonLambdas.editLabel)
                        }
                        // Keyed on onSubmit and claimId, so a different claim gets a new save
                        // action.
                        val onSave = remember(onSubmit, claimId) { ClaimActionLambda(4, claimId, onSubmit) }
                        OutlinedButton(onSave as () -> Unit, Modifier.fillMaxWidth(), content = ButtonLambdas.saveLabel)
                        if (!offline) {
                            val onDelete = remember(draftState) { ResetStateAction(s0.U_2.of(draftState), 25) }
                            TextButton(
                                onDelete as () -> Unit,
                                Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
                                content = ButtonLambdas.deleteLabel
                            )
                        }
                    } else {
                        Notice("这张报销单由填单人修改和提交。")
                    }
                }
                // A submitted claim offers nothing offline, not even the waiting notice.
                if (claim.status == "SUBMITTED" && !offline) {
                    if (canApprove) {
                        val onRecallAction = remember(draftState) { ResetStateAction(s0.U_2.of(draftState), 26) }
                        Button(onRecallAction as () -> Unit, Modifier.fillMaxWidth(), content = ButtonLambdas.approveLabel)
                        // Extra actions come from ClaimActionsContent with kind 9; FlowRow wraps
                        // them onto new lines when they don't fit the width.
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) { ClaimActionsContent(draftState, 9)(this, currentComposer, 0) }
                    } else {
                        Notice("等待有权限的审批人处理。")
                    }
                    // Checked separately from canApprove, so a user who is both approver and
                    // editor sees the approve row and the cancel link.
                    if (canEdit) {
                        val onCancel = remember(draftState) { ResetStateAction(s0.U_2.of(draftState), 27) }
                        TextButton(onCancel as () -> Unit, content = ButtonLambdas.cancelLabel)
                    }
                }
                // Payment can only be registered online, and only with canPay.
                if (claim.status == "APPROVED" && !offline) {
                    if (canPay) {
                        val onPay = remember(draftState) { ResetStateAction(s0.U_2.of(draftState), 28) }
                        Button(onPay as () -> Unit, Modifier.fillMaxWidth(), content = ButtonLambdas.payLabel)
                    } else {
                        Notice("付款由管理员或财务登记。")
                    }
                }
                // Unlike the other sections, this one has no offline check. The button is disabled
                // while claimInfo.busy is true, and its action is remembered with no key.
                if (claim.status == "PAID" && canPay) {
                    val enabled = !claimInfo.busy
                    val onPaid = remember { ResetStateAction(s0.U_2.of(paymentState), 29) }
                    OutlinedButton(onPaid as () -> Unit, Modifier.fillMaxWidth(), enabled, content = ButtonLambdas.paidLabel)
                }
                // The link built from onRecall and claimId appears for every pre-approval state
                // while online.
                if (!offline && claim.status in setOf("DRAFT", "RETURNED", "SUBMITTED")) {
                    val onRecallClick = remember(onRecall, claimId) { SubmitAction(onRecall, claimId, 0) }
                    TextButton(onRecallClick as () -> Unit, content = ButtonLambdas.recallLabel)
                }
                // Terminal states: PAID says the process is complete and its records are kept;
                // REJECTED and CANCELLED say the expense was released and a new claim can be
                // started.
                if (claim.status in setOf("PAID", "REJECTED", "CANCELLED")) {
                    Notice(when (claim.status) {
                        "PAID" -> "流程已完成，历史资料和审批记录已保留。"
                        else -> "该流程已结束，费用已释放，可重新发起报销。"
                    })
                }
            }
            else -> Panel("操作") {
                ClaimStatusContent(offline, claim, canEdit, draftState, onSubmit, claimId, canApprove, canPay, claimInfo, onRecall, paymentState, 0)(this, currentComposer, 0)
            }
        } }
    }
}
