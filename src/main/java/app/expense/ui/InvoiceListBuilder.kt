/*
 * Fills a lazy list with the claim editor's rows in a fixed order: an optional version banner, the
 * form sections, an optional description, an optional applicationId section, and a selection row.
 * A placeholder follows when there are no items, then one row per item and a closing summary. The
 * optional rows depend on the claim's version and on the field options from ExpenseSupport. Each
 * of these choices is made once per invoke, from the values held at construction.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import s0.wrap
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.ClaimEntity
import app.claim.EditSessionEntity
import app.claim2.ExpenseSupport
import listkeys.ItemKeyFunction
import listtypes.ItemContentTypeFunction
import org.json.JSONObject

class InvoiceListBuilder(
    private val invoiceState: AppUiState,
    private val repository: WorkspaceViewModel,
    private val claim: ClaimEntity?,
    private val draft: EditSessionEntity?,
    private val onAction: (Any?) -> Unit,
    private val claimId: Long?,
    private val invoiceNumber: String,
    private val currencyCode: String,
    private val items: ArrayList<Any>,
    private val sections: ArrayList<Any>,
    private val selectedIds: Set<Any>,
    private val draftValues: JSONObject,
    private val dateState: MutableState<Any?>,
    private val customerState: MutableState<Any?>,
    private val numberState: MutableState<Any?>,
    private val taxState: MutableState<Any?>,
    private val notesState: MutableState<Any?>,
    private val discountState: MutableState<Any?>,
    private val headerState: MutableState<Any?>,
    private val footerState: MutableState<Any?>,
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        // For example, claimId 5 with claim.version 4 adds the banner. Equal values add nothing,
        // and so does either value being null.
        if (claim != null && claimId != null && claimId != claim.version) {
            scope.item {
                ClaimVersionBanner(invoiceState, claimId, claim, repository, invoiceNumber, dateState, customerState, numberState, taxState, notesState, discountState, draftValues, currencyCode, 1)
            }
        }
        scope.item {
            // The casts to MutableState<String> are unchecked generic casts, so a value of another
            // type fails only at the point where it is read as a String.
            FormSectionsContent(invoiceState, customerState as MutableState<String>, numberState as MutableState<String>, taxState as MutableState<String>, 3)(this, currentComposer, 0)
        }
        val customFields = ExpenseSupport.getOptionsFor(invoiceState, "CLAIM", "")
        // The description needs at least one enabled option whose key starts with custom_. An
        // empty option list hides it.
        if (customFields.any { it.enabled && it.key.startsWith("custom_") }) {
            scope.item {
                DescriptionSection(invoiceState, dateState, 2)
            }
        }

        if (ExpenseSupport.isFieldVisible(invoiceState, "CLAIM", "applicationId", "")) {
            scope.item {
                ReimbursementScreenLambda(invoiceState, s0.U_2.of(notesState), sections)(this, currentComposer.wrap(), 0)
            }
        }

        scope.item {
            ReimbursementScreenLambda(selectedIds, onAction, s0.U_2.of(headerState), 5)(this, currentComposer.wrap(), 0)
        }

        // The placeholder is added beside the items call below, which adds no rows when count is
        // 0.
        if (items.isEmpty()) {
            scope.item(content = InvoiceListSingletons.emptyContent)
        }

        val itemKeyComparator = InvoiceItemKeySelector(2)
        // Compose rejects duplicate keys within one lazy list, so the key derived for each entry
        // of items must be unique.
        val itemKey = ItemKeyFunction(7, itemKeyComparator, items)
        val itemContentType = ItemContentTypeFunction(3, items)
        // count and InvoiceItemContent use the same items list, so each index maps to exactly one
        // entry of it.
        scope.items(
            count = items.size,
            key = itemKey,
            contentType = itemContentType,
            itemContent = InvoiceItemContent(
                items,
                invoiceState,
                claim,
                selectedIds,
                discountState,
                onAction,
                repository,
                invoiceNumber,
                claimId,
                dateState,
                customerState,
                numberState,
                taxState,
                notesState,
                draftValues,
                currencyCode,
                footerState,
            ),
        )

        // The summary is always the last row, after every item row.
        scope.item {
            ExpenseSummaryContent(invoiceState, claim, draft, selectedIds, 1)
        }
    }
}
