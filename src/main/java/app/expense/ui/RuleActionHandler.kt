/*
 * Reacts to a rule confirmation dialog. target 0 queues a status toggle for the rule, and any
 * other value queues its deletion with an audit record. Both paths first clear the selected-rule
 * state.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.DeleteRuleCall
import app.assistant.ToggleRuleAction
import app.assistant.WorkspaceViewModel
import app.claim.BusinessRuleEntity

// 规则确认对话框的回调：target 为 0 时切换规则状态，其余删除规则。
class RuleActionHandler(
    val viewModel: WorkspaceViewModel,
    val item: BusinessRuleEntity,
    val selectAndYield: MutableState<BusinessRuleEntity?>,
    val target: Int,
) : (String, String) -> Any? {

    override fun invoke(first: String, second: String): Any? {
        when (target) {
            0 -> {
                // The selection is cleared before the operation is queued, so the dialog closes
                // without waiting for the operation to finish.
                selectAndYield.value = null
                viewModel.enqueueOperation("正在更新规则状态", block = ToggleRuleAction(viewModel, item)::invoke)
            }

            else -> {
                selectAndYield.value = null
                viewModel.enqueueOperation("正在删除规则并记录审计", block = DeleteRuleCall(viewModel, item)::run)
            }
        }
        return Unit
    }
}
