package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.category.ExpenseCategories
import s0.U_2

/* Parts of the self-review policy section (ui/PolicyPanelContent.kt) written from their uses. */

/** A label on the left, its value on the right. */
@Composable
fun MoneyFormat.label(label: String, value: String) = LabelValueRow(label, value)

/** A titled section. */
@Composable
fun MoneyFormat.ExpenseSection(title: String, content: @Composable ColumnScope.() -> Unit) = Panel(title, content)

/** Maps a document type to its label. */
class TypeLabelMapper(val kind: Int) : (String) -> CharSequence {
    override fun invoke(type: String): CharSequence = when (type) {
        "CLAIM" -> "报销单"
        "APPLICATION" -> "申请单"
        else -> type
    }
}

object PolicyComposables {
    @JvmField val saveButtonContent: @Composable RowScope.() -> Unit = { Text("修改策略") }
}

/**
 * 修改策略: opens the policy editor seeded from [policy] (mode into [modeText], roles and document types comma-joined
 * into [rolesText] and [documentsText]); the editor is open while [editing] is not null.
 */
class SavePolicyAction(
    val policy: app.claim.RolePolicy,
    val modeText: MutableState<String>,
    val rolesText: MutableState<String>,
    val documentsText: MutableState<String>,
    val editing: MutableState<String?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        modeText.value = policy.mode
        rolesText.value = policy.roles.joinToString(",")
        documentsText.value = policy.documentTypes.joinToString(",")
        editing.value = policy.mode
    }
}

/** Picks the expense type whose label is chosen into [code]. */
class ExpenseTypeSelection(val state: AppUiState, val code: MutableState<String>, val kind: Int) : (String) -> Unit {
    override fun invoke(label: String) {
        code.value = ExpenseCategories.getAvailableCategories(state).firstOrNull { it.second == label }?.first ?: label
    }
}

object ExpenseForms {
    /** A choice among [optionsList] shown as chips. */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun selectField(label: String, value: String, optionsList: List<String?>, onValueChange: (String) -> Unit) {
        Text(label)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            optionsList.filterNotNull().forEach { option -> FilterChip(option == value, { onValueChange(option) }, { Text(option) }) }
        }
    }
}

object ExpenseFields {
    /** A labelled field; [number] asks for a decimal keyboard. */
    @Composable
    fun inputField(label: String, value: String, onValueChange: (String) -> Unit, number: Boolean = false, icon: ImageVector? = null,
                   focus: String? = null, placeholder: String? = null) {
        OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true,
            leadingIcon = icon?.let { { Icon(it, null) } }, placeholder = placeholder?.let { { Text(it) } },
            keyboardOptions = if (number) KeyboardOptions(keyboardType = KeyboardType.Decimal) else KeyboardOptions.Default)
    }
}

/**
 * 审批自己的单据: the first commit's policy section (PolicyPanelContent kind 1) and, once 修改策略 opens it, the editor:
 * the mode and the roles allowed, saved through SettingsActionHandler kind 0.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SelfReviewPolicyPanel(ui: AppUiState, vm: WorkspaceViewModel) {
    val mode = remember { mutableStateOf("") }
    val roles = remember { mutableStateOf("") }
    val documents = remember { mutableStateOf("") }
    val editing = remember { mutableStateOf<String?>(null) }
    PolicyPanelContent(1, ui, mode, roles, documents, editing).invoke(Unit, currentComposer, 0)
    if (editing.value == null) return
    Panel("修改自批策略") {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("DENY" to "禁止", "ALLOW_FOR_ROLES" to "允许指定角色").forEach { (code, text) ->
                FilterChip(mode.value == code, { mode.value = code }, { Text(text) })
            }
        }
        val picked = roles.value.split(",").filter { it.isNotEmpty() }.toSet()
        if (mode.value == "ALLOW_FOR_ROLES") FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            (listOf("SUPER_ADMIN") + SessionViewModel.ROLES).forEach { role ->
                FilterChip(role in picked, { roles.value = (if (role in picked) picked - role else picked + role).joinToString(",") }, { Text(role.label()) })
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button({
                val open = mutableStateOf<Any?>(true)
                SettingsActionHandler(vm, U_2.of(open), U_2.of(mutableStateOf(mode.value)),
                    U_2.of(mutableStateOf(if (mode.value == "ALLOW_FOR_ROLES") picked else emptySet())),
                    U_2.of(mutableStateOf(documents.value.split(",").filter { it.isNotEmpty() }.toSet())), 0)("", "")
                editing.value = null
            }, enabled = !ui.busy) { Text("保存策略") }
            TextButton({ editing.value = null }) { Text("取消") }
        }
    }
}
