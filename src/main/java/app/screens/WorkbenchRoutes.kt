package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.assistant.saveRuleProposal
import app.claim.BusinessRuleEntity
import app.claim2.ExpenseSupport
import app.expense.renderFormCenterScreen
import app.expense.showBusinessRuleRow
import app.expense.showEnterpriseManagement
import app.expense.ui.Panel
import app.expense.ui.changeDialogContent
import app.expense.ui.ReviewRulesPanel
import app.expense.ui.RuleActionHandler
import app.expense.ui.ScreenSectionContent
import app.expense.ui.SimplePage
import s0.compose
import s0.wrap

@Composable
fun RuleEngineScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit) {
    val sentence = rememberSaveable { mutableStateOf("") }
    val publishing = remember { mutableStateOf<Any?>(false) }
    val selected = remember { mutableStateOf<BusinessRuleEntity?>(null) }
    val deleting = remember { mutableStateOf(false) }
    // The rule being adjusted and the words of the change (ScreenSectionContent variant 0 saves them).
    val adjusting = remember { mutableStateOf<BusinessRuleEntity?>(null) }
    val adjustText = rememberSaveable { mutableStateOf("") }
    val editable = ExpenseSupport.isAdminRole(state)
    val focus = LocalFocusManager.current
    SimplePage("AI 规则中心", onBack) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (editable) {
                Panel {
                    OutlinedTextField(sentence.value, { sentence.value = it }, Modifier.fillMaxWidth().testTag("rule_sentence"), label = { Text("用一句话描述规则") })
                    Button({ focus.clearFocus(); viewModel.translateText(sentence.value, null); sentence.value = "" }, enabled = sentence.value.isNotBlank() && !state.busy) { Text("生成规则") }
                }
            }
            if (state.pendingRules.isNotEmpty()) {
                ReviewRulesPanel(state, editable, viewModel, s0.U_2.of(publishing), 1).invoke(this, currentComposer.wrap(), 0)
            }
            for (rule in state.rules) {
                val actions = A0.d_2(1490310551, { _: Any?, composer: Any?, _: Any? ->
                    (composer as Composer).compose {
                        TextButton({ deleting.value = false; selected.value = rule }) { Text(if (rule.enabled) "停用" else "启用") }
                        TextButton({ deleting.value = true; selected.value = rule }) { Text("删除") }
                        TextButton({ adjusting.value = rule }) { Text("调整") }
                    }
                }, true)
                showBusinessRuleRow(rule, editable && !state.busy, actions, currentComposer, 0)
            }
            adjusting.value?.takeIf { editable }?.let { rule ->
                Panel {
                    Text("调整规则：" + rule.name)
                    OutlinedTextField(adjustText.value, { adjustText.value = it }, Modifier.fillMaxWidth().testTag("rule_adjust"), label = { Text("用一句话描述调整") })
                    ScreenSectionContent(state, viewModel, adjustText.wrap(), rule, adjusting.wrap()).invoke(currentComposer, 0)
                }
            }
            if (!state.cloudActive) LocalPolicyPanel(state, viewModel)
            // The rule-change history (ChangeDialogContent).
            Panel("规则变更记录", changeDialogContent(state, false))
        }
    }
    if (publishing.value == true) {
        AlertDialog(
            onDismissRequest = { publishing.value = false },
            title = { Text("发布规则？") },
            confirmButton = {
                TextButton({
                    publishing.value = false
                    viewModel.enqueueOperation("正在发布规则") { viewModel.saveRuleProposal() }
                }) { Text("立即发布") }
            },
            dismissButton = { TextButton({ publishing.value = false }) { Text("取消") } }
        )
    }
    selected.value?.let { rule ->
        val handler = RuleActionHandler(viewModel, rule, selected, if (deleting.value) 1 else 0)
        AlertDialog(
            onDismissRequest = { selected.value = null },
            title = { Text(rule.name) },
            confirmButton = { TextButton({ handler("", "") }) { Text("确认" + if (deleting.value) "删除" else if (rule.enabled) "停用" else "启用") } },
            dismissButton = { TextButton({ selected.value = null }) { Text("取消") } }
        )
    }
}

/** The local space's own expense checks (duplicate invoices, merchant required), saved by SettingsContent kind 1 when changed. */
@Composable
private fun LocalPolicyPanel(state: AppUiState, viewModel: WorkspaceViewModel) {
    val policy = state.validationRules
    val duplicate = remember(policy) { mutableStateOf(policy.duplicateInvoiceEnabled) }
    val merchant = remember(policy) { mutableStateOf(policy.merchantRequired) }
    val error = remember { mutableStateOf<String?>(null) }
    Panel("本机费用政策") {
        PolicySwitch("重复发票检查", duplicate.value, !state.busy) { duplicate.value = it }
        PolicySwitch("商户必填", merchant.value, !state.busy) { merchant.value = it }
        app.assistant.SettingsContent(state, policy, viewModel, s0.U_2.of(duplicate), s0.U_2.of(merchant), s0.U_2.of(error), 1)
            .invoke(currentComposer.wrap(), 0)
    }
}

@Composable
private fun PolicySwitch(label: String, checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked, onChange, enabled = enabled)
    }
}

@Composable
fun EnterpriseWorkbenchScreen(state: AppUiState, onOpenRoute: (String) -> Unit) = showEnterpriseManagement(state, onOpenRoute, currentComposer, 0)

/** The enterprise's form (mode "FORM") or flow centre: ask for a change in words, review the proposed operations, apply them. */
@Composable
fun FormFlowCenterScreen(state: AppUiState, viewModel: WorkspaceViewModel, mode: String, onBack: () -> Unit) =
    renderFormCenterScreen(state, viewModel, mode, onBack, currentComposer, 0)
