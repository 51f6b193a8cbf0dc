/*
 * Emits the claim detail sections into the lazy scope in a fixed sequence, each wrapped with
 * A0.d_2 under its own constant key. Only the notice banner and the review comment depend on
 * conditions; every other section is always added, including an attachment list that turns out
 * empty. Items and attachments are tied to the claim through claimId, and onAction is shared by
 * the comment, item row and action sections.
 */
package app.expense.ui

import app.expense.model.Attachment
import app.expense.model.Claim
import app.assistant.WorkspaceViewModel
import app.expense.state.UiState

/**
 * Lazy list content of the claim detail screen: notice banner, header,
 * summary, review comment, line items, actions and attachments.
 */
class ClaimDetailContent(
    @JvmField val uiState: UiState,
    @JvmField val viewModel: WorkspaceViewModel,
    @JvmField val claim: Claim,
    @JvmField val onAction: (Any?) -> Any?,
    @JvmField val claimId: String?,
    @JvmField val items: ArrayList<*>,
    @JvmField val commentState: s0.U_2,
    @JvmField val confirmState: s0.U_2,
    @JvmField val isReviewer: Boolean,
    @JvmField val isOwner: Boolean,
    @JvmField val isPending: Boolean,
    @JvmField val isEditable: Boolean
) : (Any?) -> Any?
{
    override fun invoke(p1: Any?): Any?
    {
        val scope = p1 as a0.f_2
        val uiState = this.uiState
        var notice = uiState.receipt
        val claimId = this.claimId
        val viewModel = this.viewModel
        if (notice != null) {
            // Only a claim notice for this claim is shown.
            if (notice.id != claimId || notice.kind != "claim") {
                notice = null
            }
            if (notice != null) {
                val banner = InvoiceRowItem(notice, viewModel, 1)
                a0.f_2.a(scope, null, A0.d_2(-974246584, banner, true), 3)
            }
        }
        val claim = this.claim
        val header = DetailSections(uiState, claimId, claim, 3)
        a0.f_2.a(scope, null, A0.d_2(1299296425, header, true), 3)
        val items = this.items
        val summary = SummarySections(2, claim, items)
        a0.f_2.a(scope, null, A0.d_2(-359038304, summary, true), 3)
        // Takes the last approval in list order for this claim whose action is RETURNED or
        // REJECTED; if that one has a null comment, no comment section appears, even when an
        // earlier match has a comment.
        val reviewComment = uiState.approvals.lastOrNull { it.claimId == claimId && it.action in setOf("RETURNED", "REJECTED") }?.comment
        val onAction = this.onAction
        if (reviewComment != null) {
            val comment = CommentSections(uiState, onAction, reviewComment, 1)
            a0.f_2.a(scope, null, A0.d_2(-807967360, comment, true), 3)
        }
        val itemsHeader = ListSections(2, items)
        a0.f_2.a(scope, null, A0.d_2(1804263905, itemsHeader, true), 3)
        val itemKey = ItemKeys(1)
        val size = items.size
        // The items go in as one block of size entries, with keys from ItemKeys and content types
        // from C1.g_2, rather than as one call per item.
        val keys = B1.c_2(6, itemKey, items)
        val contentTypes = C1.g_2(2, items)
        // A null claimId becomes the empty string for the row content, and items and onAction are
        // cast unchecked to the row's expected types.
        val row = ExpenseItemContent(items as ArrayList<app.claim.Expense>, uiState, onAction as (String) -> Unit, claimId ?: "")
        scope.b(size, keys, contentTypes, A0.d_2(-632812321, row, true))
        val actions = ClaimStatusContent(isReviewer, claim, isOwner, commentState as androidx.compose.runtime.MutableState<String>, onAction, claimId, isPending,
            isEditable, uiState, viewModel, confirmState as androidx.compose.runtime.MutableState<Boolean>, 1)
        a0.f_2.a(scope, null, A0.d_2(-327401182, actions, true), 3)
        // Attachments match the claim when expenseId equals claimId under Kotlin's null-safe
        // equality, so a null claimId matches only attachments whose expenseId is null.
        val claimAttachments = ArrayList<Any?>()
        val iterator = uiState.attachments.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if ((next as Attachment).expenseId == claimId) {
                claimAttachments.add(next)
            }
        }
        val attachmentSection = ListSections(1, claimAttachments)
        a0.f_2.a(scope, null, A0.d_2(1835901027, attachmentSection, true), 3)
        return Unit
    }
}
