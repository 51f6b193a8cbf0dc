/*
 * Renders one of three policy-panel pieces, chosen by kind. Kind 0 shows the self-review policy as
 * read-only rows, with a save button for super admins; kind 1 wraps kind 0 in a titled section;
 * any other kind shows the type, budget and purpose inputs. All kinds share the same MutableState
 * holders, which the inputs write directly and the save action is given.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.assistant.RoleLabelMapper
import app.claim2.ExpenseSupport
import app.expense.category.ExpenseCategories
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import s0.compose

class PolicyPanelContent(
    val kind: Int,
    val state: AppUiState,
    val roleText: MutableState<String>,
    val budgetText: MutableState<String>,
    val purposeText: MutableState<String>,
    val expenseTypeText: MutableState<String?>
) : Function3<Any, Composer, Int, Unit> {
    override fun invoke(scope: Any, composer: Composer, changed: Int): Unit = composer.compose {
        when (kind) {
            0 -> {
                val policy = state.selfReviewPolicy
                // Any mode other than ALLOW_FOR_ROLES is shown as forbidden.
                MoneyFormat.label(label = "当前策略", value = if (policy.mode == "ALLOW_FOR_ROLES") "允许指定角色" else "禁止")
                // An empty role list shows placeholder text instead of an empty string.
                val roles = if (policy.roles.isEmpty()) {
                    "无"
                } else {
                    // Because remember has no keys here, this call site keeps one mapper instance
                    // across recompositions.
                    policy.roles.joinToString(transform = remember { RoleLabelMapper(29) })
                }
                MoneyFormat.label(label = "适用角色", value = roles)
                MoneyFormat.label(label = "适用单据", value = policy.documentTypes.joinToString(transform = remember { TypeLabelMapper(0) }))
                MoneyFormat.label(
                    label = "版本",
                    value = "第 ${policy.version} 版 · ${if (ExpenseSupport.isEnterpriseAvailable(state)) "企业服务端" else "本机体验默认"}",
                )
                // The button is hidden when cloud is null or the role differs, and disabled while
                // busy. Its action is rebuilt when roleText or policy changes.
                if (state.cloud?.role == "SUPER_ADMIN") {
                    TextButton(
                        onClick = remember(roleText, policy) {
                            SavePolicyAction(policy, roleText, budgetText, purposeText, expenseTypeText, 0)
                        },
                        enabled = !state.busy,
                        content = PolicyComposables.saveButtonContent,
                    )
                }
            }

            1 -> {
                MoneyFormat.ExpenseSection(title = "审批自己的单据") {
                    // Recurses into kind 0 with the same state and holders, using the section's
                    // scope as receiver.
                    PolicyPanelContent(0, state, roleText, budgetText, purposeText, expenseTypeText)
                        .invoke(this, currentComposer, 0)
                }
            }

            else -> {
                // roleText.value is passed as the current selection, and choosing a type goes
                // through ExpenseTypeSelection with the same holder.
                val selectedType = ExpenseCategories.labelFor(state, roleText.value)
                // The options list only the second element of each available category pair.
                val types = ExpenseCategories.getAvailableCategories(state).map { it.second }
                ExpenseForms.selectField(label = "费用类型", value = selectedType, optionsList = types, onValueChange = remember(roleText, state) { ExpenseTypeSelection(state, roleText, 0) })
                ExpenseFields.inputField(label = "预算金额（元）", value = budgetText.value, onValueChange = { budgetText.value = it }, number = true, icon = X2.s_2.a(), focus = expenseTypeText.value)
                ExpenseFields.inputField(label = "用途", value = purposeText.value, onValueChange = { purposeText.value = it }, placeholder = "例如：9 月杭州客户拜访")
            }
        }
    }
}
