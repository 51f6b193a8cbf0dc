/*
 * Wraps each write as a suspend function object that returns SaveResult. Each block stores the
 * view model and the write's input when it is built, and the write runs only when the block is
 * invoked. Each invoke passes that input to one view-model call or callable object. Where the
 * call's return is untyped, it is cast to SaveResult, and a value of any other type throws
 * ClassCastException at invoke.
 */
package app.assistant

import app.claim.ApplicationEntity
import app.claim.BusinessRuleEntity
import app.claim.Expense
import app.claim.ExpenseEntity
import app.claim.InvoiceEntity
import app.claim.SaveResult
import org.json.JSONObject

// The local blocks that ActionProcessor hands to submitAction, each running the existing body of its write.

internal class CreateExpenseBlock(private val viewModel: WorkspaceViewModel, private val expense: Expense) : suspend () -> SaveResult {
    override suspend fun invoke(): SaveResult = viewModel.transaction(expense) as SaveResult
}

internal class CreateExpenseFromInvoicesBlock(
    private val viewModel: WorkspaceViewModel,
    private val expense: ExpenseEntity,
    private val invoices: List<InvoiceEntity>,
) : suspend () -> SaveResult {
    /**
     * Copies invoices into a new ArrayList, so the action gets that list instead of the caller's
     * read-only List.
     */
    override suspend fun invoke(): SaveResult = BatchInsertAction(viewModel, expense, ArrayList(invoices))() as SaveResult
}

internal class UnlinkInvoiceBlock(private val viewModel: WorkspaceViewModel, private val invoice: InvoiceEntity) : suspend () -> SaveResult {
    override suspend fun invoke(): SaveResult = viewModel.unlinkInvoice(invoice)
}

internal class CreateClaimBlock(
    private val viewModel: WorkspaceViewModel,
    private val ids: List<String>,
    private val payload: JSONObject,
) : suspend () -> SaveResult {
    /**
     * Copies ids into a new ArrayList before the claim is built.
     */
    override suspend fun invoke(): SaveResult = viewModel.expenseReport(ArrayList(ids), payload) as SaveResult
}

internal class DeleteRuleBlock(private val viewModel: WorkspaceViewModel, private val rule: BusinessRuleEntity) : suspend () -> SaveResult {
    override suspend fun invoke(): SaveResult = TransactionLambda(viewModel, rule)() as SaveResult
}

internal class SaveNewApplicationBlock(private val viewModel: WorkspaceViewModel, private val report: ApplicationEntity) : suspend () -> SaveResult {
    override suspend fun invoke(): SaveResult = viewModel.saveDraftTask(report)
}

internal class SaveUpdatedApplicationBlock(private val viewModel: WorkspaceViewModel, private val report: ApplicationEntity) : suspend () -> SaveResult {
    /**
     * Makes the same saveDraftTask call as SaveNewApplicationBlock; the two differ only by type.
     */
    override suspend fun invoke(): SaveResult = viewModel.saveDraftTask(report)
}

internal class TransitionApplicationBlock(
    private val viewModel: WorkspaceViewModel,
    private val application: ApplicationEntity,
    private val target: String,
    private val payload: JSONObject,
) : suspend () -> SaveResult {
    /**
     * Only the payload's "comment" entry is passed on; optString returns an empty string when the
     * key is missing.
     */
    override suspend fun invoke(): SaveResult =
        WorkspaceTransactionAction2(viewModel, application, target, payload.optString("comment"))() as SaveResult
}
