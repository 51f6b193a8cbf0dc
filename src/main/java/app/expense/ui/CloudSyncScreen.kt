/*
 * Builds the enterprise-and-account page and two small status pieces, all reading AppUiState and
 * keeping no local state. CloudSyncScreen chooses between the entry panel and the member settings
 * from the held identity and the auth state. OperationStatus shows the busy label, the message and
 * the issues. SystemSettingsDeniedNotice is a fixed panel.
 */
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

/** 企业与账号: the enterprise entry (AuthScreenLambda) while no enterprise identity is held, else the workspace and (for a super admin) the members (MemberSettings), and the self-review policy. */
@Composable
fun CloudSyncScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit) = SimplePage("企业与账号", onBack) {
    // The page scrolls vertically with 12dp between its panels.
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val identity = state.cloud
        // Either condition alone shows the entry panel, so an identity that is still held while
        // the user is SIGNED_OUT also leads back to entry.
        if (identity == null || state.authState == AuthState.SIGNED_OUT) {
            EnterpriseEntryPanel(state, viewModel)
        } else {
            MemberSettings(state, viewModel)
            // The self-review policy appears only while cloudActive, even when the member settings
            // are shown.
            if (state.cloudActive) SelfReviewPolicyPanel(state, viewModel)
        }
    }
}

/** The running operation, the last message and the issues of the view model's state. */
@Composable
fun OperationStatus(state: AppUiState) {
    // The default label is used when busyLabel is null.
    if (state.busy) Text(state.busyLabel ?: "正在处理", color = MaterialTheme.colorScheme.onSurfaceVariant)
    // The message shows whether or not an operation is running.
    state.message?.let { Text(it) }
    // Each issue gets its own line in the error colour, and an empty list adds nothing.
    state.issues.forEach { Text(it.message, color = MaterialTheme.colorScheme.error) }
}

/**
 * Static notice that takes no arguments.
 */
@Composable
fun SystemSettingsDeniedNotice() = Panel("无权访问") {
    Text("当前角色不能管理系统设置，请联系企业管理员。")
}
