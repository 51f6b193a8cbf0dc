/*
 * Builds result callbacks for member actions. Each callback ignores its two string arguments,
 * clears memberAction first so the pending action is dismissed, and then starts a request through
 * launchRequest with a progress message.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.expense.ui.CloudMemberUi

fun removeMemberResult(
    viewModel: SessionViewModel,
    member: CloudMemberUi,
    memberAction: MutableState<CloudMemberUi?>
): (String, String) -> Unit = { _, _ ->
    memberAction.value = null
    val memberId = member.id
    viewModel.launchRequest("正在移除成员") {
        viewModel.removeCloudMember(memberId)
    }
}

fun toggleMemberResult(
    viewModel: SessionViewModel,
    member: CloudMemberUi,
    memberAction: MutableState<CloudMemberUi?>
): (String, String) -> Unit = { _, _ ->
    memberAction.value = null
    val memberId = member.id
    val enable = !member.active
    viewModel.launchRequest(if (enable) "正在启用成员" else "正在停用成员") {
        viewModel.setCloudMemberEnabled(memberId, enable)
    }
}
