/*
 * Converts values for the assistant claim flow, with the conversion chosen by the priority fixed
 * at construction. Priority 0 checks a proposed invoice JSON against current state and returns the
 * live invoice, 1 resolves a type name, and any other value turns an Expense into a JSON row.
 * Casts are unchecked, so an input of the wrong type throws ClassCastException.
 */
package app.assistant

import app.claim.Expense
import app.claim2.ExpenseSupport
import app.expense.canViewItem
import java.time.Instant
import java.time.ZoneId
import org.json.JSONObject

class ClaimRowMapper(
    private val state: AppUiState,
    private val priority: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (priority) {
            0 -> {
                val invoiceJson = p1 as JSONObject
                val invoice = state.invoices.firstOrNull { it.invoiceId == invoiceJson.optString("id") }
                    ?: throw IllegalStateException("所选发票不存在或无权查看")
                // A changed version or an invoice already linked to an expense means the proposal
                // is stale and must be regenerated.
                require(invoice.version == invoiceJson.optLong("version") && invoice.expenseId == null) {
                    "发票已变化或已关联，请重新生成提案"
                }
                invoice
            }

            1 -> ExpenseSupport.resolveTypeName(state, p1 as String?)
            else -> p1.let { it as Expense }
                .let { expense ->
                    JSONObject().put("id", expense.id)
                        .put("version", expense.version)
                        .put("category", expense.category)
                        .put("merchant", expense.merchant)
                        .put("amountCents", expense.amountCents)
                        .put("status", expense.status)
                        .put("date", Instant.ofEpochMilli(expense.occurredAt).atZone(ZoneId.systemDefault()).toLocalDate().toString())
                        .put("canAddToNewClaim", expense.status == "AVAILABLE" && canViewItem(state, "EXPENSE", expense.id))
                }
        }
}
