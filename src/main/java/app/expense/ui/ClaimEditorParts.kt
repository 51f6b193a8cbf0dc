package app.expense.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ClaimEntity
import app.claim.ClaimItem
import app.claim.EditSessionEntity
import app.claim.ExpenseEntity
import app.claim2.ExpenseSupport
import org.json.JSONArray
import org.json.JSONObject

// The items of the claim editor's list (InvoiceListBuilder) that exist nowhere else, written from its calls; their
// contents are those of the written claim form they replace. The states are the editor's: fieldsJson, title,
// purpose, payee, applicationId, selectedJson (the picked expense ids), the add sheet and the item being adjusted.

@Suppress("UNCHECKED_CAST")
private fun MutableState<Any?>.text(): String = value as String? ?: ""

/** Kind 1: the claim changed since this edit began (its version is past [baseVersion]). */
@Composable
fun ClaimVersionBanner(
    ui: AppUiState, baseVersion: Long, claim: ClaimEntity, vm: WorkspaceViewModel, key: String, fieldsJson: MutableState<Any?>,
    title: MutableState<Any?>, purpose: MutableState<Any?>, payee: MutableState<Any?>, applicationId: MutableState<Any?>,
    selectedJson: MutableState<Any?>, previous: JSONObject, sessionId: String, kind: Int
) = Notice("这张报销单已更新到第 ${claim.version} 版，本次编辑基于第 $baseVersion 版，保存前请核对。")

/** Kind 2: the enabled custom fields of claims (kind 1: of applications, kind 8: of invoices), their values kept in the fields JSON. */
@Composable
fun DescriptionSection(ui: AppUiState, fieldsJson: MutableState<Any?>, kind: Int) {
    val values = runCatching { JSONObject(fieldsJson.text()) }.getOrDefault(JSONObject())
    ExpenseSupport.getOptionsFor(ui, when (kind) { 8 -> "INVOICE"; 1 -> "APPLICATION"; else -> "CLAIM" }, "").filter { it.enabled && it.key.startsWith("custom_") }.forEach { field ->
        FormField(field.label, values.optString(field.key), { fieldsJson.value = JSONObject(values.toString()).put(field.key, it).toString() })
    }
}

/** Shown in place of the expense rows when there are none to pick. */
object InvoiceListSingletons {
    @JvmField val emptyContent: @Composable LazyItemScope.() -> Unit = { Text("还没有可选的费用，可新建费用或从票据生成。") }
}

/** Kind 2: the key of an expense row, the expense's id. */
class InvoiceItemKeySelector(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (p1 as ExpenseEntity).id
}

/** A pickable expense of the claim: ticked when picked; a claim item's amount can be adjusted, a picked expense edited or given invoices. */
fun InvoiceItemContent(
    items: List<Any>, ui: AppUiState, claim: ClaimEntity?, selectedIds: Set<Any>, selectedJson: MutableState<Any?>, go: (Any?) -> Unit,
    vm: WorkspaceViewModel, key: String, baseVersion: Long?, fieldsJson: MutableState<Any?>, title: MutableState<Any?>,
    purpose: MutableState<Any?>, payee: MutableState<Any?>, applicationId: MutableState<Any?>, previous: JSONObject, sessionId: String,
    editingItem: MutableState<Any?>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val cost = items[index] as ExpenseEntity
    @Suppress("UNCHECKED_CAST")
    fun state(s: MutableState<Any?>) = s as MutableState<String>
    Row(Modifier.toggleable(cost.id in selectedIds) { checked ->
        val ids = if (checked) selectedIds + cost.id else selectedIds - cost.id
        selectedJson.value = JSONArray(ids.toList()).toString()
    }, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(cost.id in selectedIds, null)
        Text(cost.category + " · " + cost.merchant + " " + formatMoney(cost.amountCents), Modifier.weight(1f))
        val item = ui.claimItems.firstOrNull { it.claimId == claim?.id && it.expenseId == cost.id }
        if (item != null) TextButton({ editingItem.value = item }) { Text("调整金额") }
        if (cost.id in selectedIds) {
            val open = { kind: Int ->
                ClaimSubmitAction(key, cost, vm, baseVersion, sessionId, state(fieldsJson), state(title), state(purpose), state(payee),
                    state(applicationId), state(selectedJson), previous, go, kind)()
            }
            TextButton({ open(0) }) { Text("编辑") }
            TextButton({ open(1) }) { Text("发票") }
        }
    }
}

/** Kind 1: what the picked expenses come to, and a note when an edit draft of this claim is kept. */
@Composable
fun ExpenseSummaryContent(ui: AppUiState, claim: ClaimEntity?, session: EditSessionEntity?, selectedIds: Set<Any>, kind: Int) {
    val total = ui.expenses.filter { it.id in selectedIds }.sumOf { cost ->
        ui.claimItems.firstOrNull { it.claimId == claim?.id && it.expenseId == cost.id }?.requestedAmountCents ?: cost.amountCents
    }
    Text("费用（已选 ${selectedIds.size} 笔）· 合计 " + formatMoney(total))
    if (session != null) Text("本次编辑已保留为草稿，可离开后继续。")
}
