package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import s0.wrap

@Composable
fun AnalysisGraphicsScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit, onOpenRoute: (String) -> Unit, onOpenGraphic: (String, String) -> Unit) {
    val analysis = state.analysis
    val total = state.expenses.sumOf { it.amountCents }
    SimplePage("费用分析", onBack) {
        LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                Panel {
                    LabelValueRow("本月费用", MoneyFormat.money(analysis.monthTotalCents))
                    LabelValueRow("可报销费用", MoneyFormat.money(analysis.availableCents))
                    LabelValueRow("报销单", analysis.claimCount.toString())
                    LabelValueRow("待审批", analysis.pendingApprovalCount.toString())
                    analysis.topCategory?.let { LabelValueRow("本月最多", DetailRows.label(state, it)) }
                }
            }
            // One bar per expense type: its share of all expenses; a tap lists that type's expenses.
            state.expenses.groupBy { it.category }.forEach { (category, expenses) ->
                item {
                    Panel {
                        androidx.compose.foundation.layout.Column(Modifier.clickable { onOpenGraphic("documents", category) }) {
                            AmountSummaryRow(total, expenses.sumOf { it.amountCents }, state, category).invoke(currentComposer.wrap(), 0)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun FinanceWorkbenchScreen(state: AppUiState, onBack: () -> Unit, onOpenRoute: (String) -> Unit) {
    SimplePage("财务付款", onBack) { PaymentListPage(state, onOpenRoute) }
}

@Composable
fun RulesDeniedNotice() = Panel("无权访问") { androidx.compose.material3.Text("当前角色不能查看规则中心，请联系企业管理员。") }
