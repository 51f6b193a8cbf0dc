/*
 * Builds a settings screen as one lazy list: a panel describing where the workspace data lives, a
 * panel for choosing the working role, then any items the caller appends. Everything displayed is
 * read from AppUiState, and every button or selection is handed to WorkspaceViewModel.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.AuthState
import app.assistant.WorkspaceViewModel
import app.claim.UserRole
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun SettingsContent(state: AppUiState, viewModel: WorkspaceViewModel, contentPadding: PaddingValues, more: LazyListScope.() -> Unit = {}) {
    ExpenseScreen("我的", contentPadding) {
        item {
            Panel {
                Text(state.cloud?.company ?: "AI报销", style = MaterialTheme.typography.titleLarge)
                // The checks run in order, so an active cloud wins; for example, cloudActive false
                // with authState OFFLINE gives the offline-cache label, and any other state falls
                // to the local-only label.
                val location = if (state.cloudActive) "企业云端" else if (state.authState == AuthState.OFFLINE) "企业空间 · 离线缓存" else "仅本机（超级管理员）"
                detailRow("数据位置", location)
                // The role and last-sync rows appear only when a cloud identity exists; a null
                // lastSyncedAt shows the offline text instead of a time.
                state.cloud?.let { identity ->
                    detailRow("真实角色", identity.role.label())
                    detailRow("最近同步", state.lastSyncedAt?.let(MoneyFormat::formatMillis) ?: "当前离线")
                }
                if (state.cloudActive) {
                    OutlinedButton(viewModel::refreshCloud) { DesktopText("刷新云端数据") }
                    // Only a cloud super admin may switch back to the local-only space.
                    if (state.cloud?.role == "SUPER_ADMIN") {
                        // Disabled while busy, so the switch cannot start while another operation
                        // is running.
                        TextButton(viewModel::useLocal, enabled = !state.busy) { DesktopText("切回仅本机空间") }
                    }
                }
            }
        }
        item {
            Panel("工作视角") {
                val role = state.role
                // The dropdown shows labels, not enum names, so a choice is mapped back by
                // comparing labels; if two roles share a label, the first in declaration order
                // wins, and no match does nothing.
                EnumDropdown("当前视角", role.name.label(), UserRole.entries.map { it.name.label() }) { selected ->
                    UserRole.entries.firstOrNull { it.name.label() == selected }?.let(viewModel::setRole)
                }
            }
        }
        // Caller items go into the same list scope after the two built-in items, so they always
        // come last.
        more()
    }
}
