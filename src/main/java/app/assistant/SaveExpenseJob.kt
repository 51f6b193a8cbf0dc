package app.assistant

import app.claim.Expense
import app.claim.updateExpense
import app.json.RecordJsonMapper
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.ZoneId

/**
 * Written from its call in ui/SaveTask.kt (kind 3): saves an expense's edited values, a new one when [expense] is
 * null, through the same writes as the editor's save (createExpense / updateExpense). The six values arrive in
 * SaveTask's order; [amount] is yuan text, [date] an ISO date. The remaining arguments are passed and not read.
 */
@Suppress("UNUSED_PARAMETER")
internal class SaveExpenseJob(
    private val viewModel: WorkspaceViewModel,
    private val identity: DraftIdentity?,
    private val expense: Expense?,
    private val amount: String,
    private val date: String,
    private val merchant: String,
    private val category: String,
    private val note: String,
    private val fieldsJson: String,
    private val invoiceIds: List<Long>,
    private val editKey: String?,
    nextRoute: String?,
    invoiceType: String,
    source: String?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val cents = BigDecimal(amount.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact()
        val at = LocalDate.parse(date.trim()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val result = if (expense == null) {
            val created = Expense(viewModel.repository.newId(), category, merchant, cents, at, null, note, null, fieldsJson = fieldsJson)
            viewModel.submitAction("createExpense", RecordJsonMapper.expenseToJson(created), CreateExpenseBlock(viewModel, created))
        } else {
            val updated = expense.copy(category = category, merchant = merchant, amountCents = cents, occurredAt = at, note = note, fieldsJson = fieldsJson)
            viewModel.submitAction("updateExpense", RecordJsonMapper.expenseToJson(updated), { viewModel.repository.updateExpense(viewModel.repository.newId(), updated) })
        }
        viewModel.applyResult(result, "EXPENSE")
    }
}
