/*
 * Packs up to three captured values and an integer selector into one zero-argument callback, so
 * one class can act as the click or effect handler for many screens. invoke casts the captures to
 * the types its selected branch expects and then updates Compose state, navigates through a
 * supplied callback, or queues work on the WorkspaceViewModel. State values are read when the
 * callback runs, not when it is built. A capture of the wrong type for a kind fails with a
 * ClassCastException only at invoke time.
 */
package app.expense.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.assistant.DraftReconciler
import app.assistant.ProposeConfigAction
import app.assistant.WorkspaceViewModel
import app.claim.Expense
import app.claim2.DraftConflictReview
import app.expense.setBoolean
import app.navigation.AppNavigation
import app.records.RecordItem
import app.records.RecordManager
import org.json.JSONObject

/**
 * Shared action body for several screens; [kind] selects which captured action runs.
 */
@Suppress("UNCHECKED_CAST")
internal class ActionTask(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Function0<Any> {

    // Same captures, with the state handed over after the last value.
    constructor(first: Any?, third: Any?, second: MutableState<*>, kind: Int) : this(first, second, third, kind)

    /**
     * Camera entry point, fixed to kind 10: the view model goes first, the visibility flag second
     * and the launcher third, matching the casts in that branch.
     */
    constructor(visible: MutableState<Boolean>, launcher: (Any?) -> Unit, viewModel: WorkspaceViewModel) : this(
        viewModel,
        visible,
        launcher,
        10
    )

    /**
     * Most branches return Unit, but kind 8 returns a new MutableState, so callers can use this as
     * a state initializer.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            val text = (second as MutableState<String>).value
            (first as WorkspaceViewModel).translateText(text, null)
            (third as MutableState<Boolean>).value = false
            Unit
        }

        1 -> {
            val reviewId = (third as DraftConflictReview).id
            val keepDraft = (second as MutableState<Set<String>>).value
            val viewModel = first as WorkspaceViewModel
            // The reconciler is built now, with the kept set read from the state at this moment,
            // and only its run method is queued as the operation body.
            viewModel.enqueueOperation(
                "正在保留核对后的草稿",
                block = DraftReconciler(
                    viewModel,
                    keepDraft,
                    reviewId
                )::run
            )
            Unit
        }

        2 -> {
            val text = (second as MutableState<String>).value
            val viewModel = first as WorkspaceViewModel
            val source = third as String
            viewModel.enqueueOperation(
                "正在分析企业配置",
                block = ProposeConfigAction(
                    viewModel,
                    source,
                    text
                )::invoke
            )
            Unit
        }

        3 -> {
            ExpenseListScreen.handleSelection(
                first as AppNavigation,
                second as MutableState<Expense?>,
                third as MutableState<Uri?>
            )
            Unit
        }

        4 -> {
            val merchant = (second as MutableState<String>).value
            val docNo = third as String
            (first as (String, DocumentFilter) -> Unit).invoke(
                "expenses",
                DocumentFilter(
                    docNo = docNo,
                    merchant = merchant
                )
            )
        }

        5 -> (first as (String, String) -> Unit).invoke(
            (second as MutableState<String>).value,
            (third as MutableState<String>).value
        )

        6 -> {
            (first as (DocumentFilter) -> Unit).invoke(DocumentFilter())
            (second as (String?) -> Unit).invoke(third as String?)
        }

        // Example: with status "PAID", selecting "PAID" gives a copy with status null, while
        // selecting "DRAFT" gives status "DRAFT"; the other filter fields are unchanged.
        7 -> {
            val filter = second as DocumentFilter
            val selected = third as String?
            (first as (DocumentFilter) -> Unit).invoke(
                // Selecting the active status again clears it.
                filter.copy(status = if (filter.status != selected) selected else null)
            )
        }

        8 -> {
            // The JSON's merchant entry wins; if the key is absent, the expense's merchant is
            // used, then the third capture. Example: no key, no expense and third "Cafe" give a
            // state holding "Cafe".
            val fallback = (second as Expense?)?.merchant ?: (third as String?)
            mutableStateOf((first as JSONObject).optString("merchant", fallback))
        }

        9 -> {
            setBoolean(second as MutableState<Boolean>, false)
            (first as (String) -> Unit).invoke("new_invoice/" + (third as String?))
        }

        10 -> {
            val launcher = third as (Any?) -> Unit
            val viewModel = first as WorkspaceViewModel
            (second as MutableState<Boolean>).value = false
            // The flag is cleared first, so the prompt closes even if launching fails; runCatching
            // turns a failure in creating the URI or in the launcher into an error for the input
            // area instead of a crash.
            val result = runCatching { launcher.invoke(viewModel.analytics.createCameraUri()) }
            if (result.exceptionOrNull() != null) {
                viewModel.setError("无法打开相机，请改用上传入口", "input")
            }
            Unit
        }

        11 -> {
            // A null claim id selects the standalone expense route; otherwise the claim id comes
            // before the comma-joined invoice ids, each rendered through a ValueMapper.
            val invoiceIds = third as ArrayList<Any?>
            val claimId = second as String?
            (first as (String) -> Unit).invoke(
                if (claimId == null) "expense_from_invoices/${invoiceIds.joinToString(",", transform = ValueMapper(20))}" else "claim_expense_from_invoices/$claimId/${invoiceIds.joinToString(",", transform = ValueMapper(21))}"
            )
        }

        else -> {
            // Every kind not matched above, negatives included, clears the flag and passes the
            // record to the manager.
            setBoolean(second as MutableState<Boolean>, false)
            (first as RecordManager).handle(third as RecordItem)
            Unit
        }
    }
}
