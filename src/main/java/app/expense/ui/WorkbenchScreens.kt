package app.expense.ui

import androidx.compose.runtime.Composable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

@Composable
fun AnalysisGraphicsScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit, onOpenRoute: (String) -> Unit, onOpenGraphic: (String, String) -> Unit) = LoadingScreen(onBack = onBack)

@Composable
fun FinanceWorkbenchScreen(state: AppUiState, onBack: () -> Unit, onOpenRoute: (String) -> Unit) = LoadingScreen(onBack = onBack)

@Composable
fun RulesDeniedNotice() = Panel("无权访问") { androidx.compose.material3.Text("当前角色不能查看规则中心，请联系企业管理员。") }
