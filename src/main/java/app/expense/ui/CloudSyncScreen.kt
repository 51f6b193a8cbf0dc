package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.assistant.AppUiState
import app.assistant.AuthState
import app.assistant.WorkspaceViewModel
import app.expense.emailStep
import app.expense.viewmodel.CreateInvitationTask

/** 企业与账号: the enterprise entry (AuthScreenLambda) while no enterprise identity is held, else the account, sync and (for a super admin) the members. */
@Composable
fun CloudSyncScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit) = SimplePage("企业与账号", onBack) {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val identity = state.cloud
        if (identity == null || state.authState == AuthState.SIGNED_OUT) {
            EnterpriseEntryPanel(state, viewModel)
        } else {
            Panel(identity.company) {
                detailRow("姓名", identity.name)
                detailRow("真实角色", identity.role.label())
                detailRow("数据位置", if (state.cloudActive) "企业云端" else "企业空间 · 离线缓存")
                detailRow("最近同步", state.lastSyncedAt?.let(MoneyFormat::formatMillis) ?: "当前离线")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(viewModel::refreshCloud, enabled = state.cloudActive && !state.busy) { DesktopText("刷新云端数据") }
                    TextButton(viewModel::signOut, enabled = !state.busy) { DesktopText("退出登录") }
                }
            }
            OperationStatus(state)
            MemberPanel(state)
            if (state.cloudActive) SelfReviewPolicyPanel(state, viewModel)
        }
    }
}

/** The running operation, the last message and the issues of the view model's state. */
@Composable
fun OperationStatus(state: AppUiState) {
    if (state.busy) Text(state.busyLabel ?: "正在处理", color = MaterialTheme.colorScheme.onSurfaceVariant)
    state.message?.let { Text(it) }
    state.issues.forEach { Text(it.message, color = MaterialTheme.colorScheme.error) }
}

/** 成员与邀请 (super admin): invite with a role, the member list with enable/disable and remove. */
@Composable
private fun MemberPanel(state: AppUiState) {
    if (state.cloud?.role != "SUPER_ADMIN" || !state.cloudActive) return
    val members: SessionViewModel = viewModel()
    val account by members.uiStateFlow.collectAsStateWithLifecycle()
    LaunchedEffect(state.cloud) { memberRefreshAction(members, state) }
    val inviteRole = remember { mutableStateOf("EMPLOYEE") }
    val memberAction: MutableState<CloudMemberUi?> = remember { mutableStateOf(null) }
    val removing = remember { mutableStateOf(false) }
    Panel("成员与邀请") {
        EnumDropdown("邀请角色", inviteRole.value.label(), SessionViewModel.ROLES.map { it.label() }) { picked ->
            inviteRole.value = SessionViewModel.ROLES.first { it.label() == picked }
        }
        Button({ members.launchRequest("正在创建成员邀请", CreateInvitationTask(members, null, inviteRole.value)) }, enabled = !account.busy) {
            DesktopText("生成邀请码")
        }
        account.invitation?.let { detailRow("邀请码", it) }
        if (account.busy) Text(account.busyLabel ?: "正在处理", color = MaterialTheme.colorScheme.onSurfaceVariant)
        account.message?.let { Text(it) }
        account.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        OutlinedButton({ app.layout.FocusActions(13, members).invoke() }, enabled = !account.busy) {
            DesktopText("刷新成员")
        }
        account.members.forEach { member ->
            Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                Text(member.name, style = MaterialTheme.typography.bodyLarge)
                Text("${member.phone} · ${member.role.label()} · ${if (member.active) "已启用" else "已停用"}",
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // A registration request waits for an admin: approved or refused by the first commit's ApprovalAction kind 0.
                if (member.approvalStatus == "PENDING") Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (approved in listOf(true, false)) TextButton({
                        @Suppress("UNCHECKED_CAST")
                        members.launchRequest(if (approved) "正在通过注册申请" else "正在拒绝注册申请",
                            ApprovalAction(member.id, member.requestedRole, members, approved, 0) as () -> Unit)
                    }, enabled = !account.busy) { DesktopText(if (approved) "通过申请" else "拒绝申请") }
                } else if (member.id != state.cloud.userId) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton({ memberAction.value = member; removing.value = false }, enabled = !account.busy) {
                        DesktopText(if (member.active) "停用" else "启用")
                    }
                    TextButton({ memberAction.value = member; removing.value = true }, enabled = !account.busy) { DesktopText("移除") }
                }
            }
        }
    }
    memberAction.value?.let { member ->
        val confirm = if (removing.value) removeMemberResult(members, member, memberAction) else toggleMemberResult(members, member, memberAction)
        AlertDialog(
            onDismissRequest = { memberAction.value = null },
            confirmButton = { TextButton({ confirm("", "") }) { DesktopText("确认") } },
            dismissButton = { TextButton({ memberAction.value = null }) { DesktopText("取消") } },
            title = { Text(if (removing.value) "移除成员？" else if (member.active) "停用成员？" else "启用成员？") },
            text = { Text(member.name) },
        )
    }
}

@Composable
fun SystemSettingsDeniedNotice() = Panel("无权访问") {
    Text("当前角色不能管理系统设置，请联系企业管理员。")
}
