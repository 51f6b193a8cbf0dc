package app.expense.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.ProposeConfigAction
import app.assistant.WorkspaceViewModel
import org.json.JSONObject
import s0.compose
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

/**
 * Written from the call in FormSectionsKt.renderFormCenterScreen (the first commit's PageContentLambda has no such
 * constructor; named apart from it): the form or flow centre's body, the first commit's ReportScreenContent mode 0 (its
 * nine arguments are this call's): the question and the request panel, the centre's notice, the proposed operations with
 * 应用 (opens the confirm dialog through [shown]), then the form preview (form centre) or the document types (flow centre).
 */
@Suppress("UNCHECKED_CAST")
fun FormCenterContent(ui: AppUiState, vm: WorkspaceViewModel, sectionKey: String, question: String, proposal: JSONObject?, textState: MutableState<String>,
                      draftState: MutableState<String>, shown: MutableState<Boolean>, isForm: Boolean): (Any?, Any?, Any?) -> Any? = { _, c, _ ->
    (c as Composer).compose {
        LazyColumn(contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            ReportScreenContent(ui, vm, sectionKey, question, proposal, textState, shown as MutableState<String>, draftState, isForm)(this)
        }
    }
}

/** Written from the call in FormSectionsKt.showApprovalProgress: the progress lines as text (kind 1 of ActionButtonContent.kt, out of the build). */
fun ActionButtonContent(text: Any, kind: Int): (Any?, Any?, Any?) -> Any? = { _, c, _ -> (c as Composer).compose { Text(text.toString()) } }

/** Written from the call in FormSectionsKt.renderFormCenterScreen: 确认生效 applies the proposal and closes the dialog. */
class ActionHandler(val vm: WorkspaceViewModel, val shown: MutableState<Boolean>, val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        shown.value = false
        vm.enqueueOperation("正在应用企业配置", true) { app.assistant.ApplyConfigAction(vm)() }
        return Unit
    }
}
