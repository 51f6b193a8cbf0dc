/*
 * Fills a lazy list with the sections of an invoice editing screen, in a fixed top-to-bottom
 * order. The class is a one-argument function object: its caller hands it the list scope, and each
 * item call appends one row. Rows that depend on the loaded document, its source link, custom
 * fields or the attachment are added only when that data is present. The party, description, form
 * and expense rows always appear. All field text lives in the MutableState holders passed in, and
 * several sections share them, so an edit in one row shows in any other row given the same holder.
 */
package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.claim.EditSessionEntity
import app.claim.InvoiceEntity
import app.claim2.ExpenseSupport

internal class DocumentLazyColumn(
    private val document: InvoiceEntity?,
    private val documentId: Long?,
    private val state: AppUiState,
    private val attachment: EditSessionEntity?,
    private val validation: WorkspaceViewModel,
    private val label: String,
    private val applicantState: MutableState<String>,
    private val reasonState: MutableState<String>,
    private val descriptionState: MutableState<String>,
    private val amountState: MutableState<String>,
    private val remarkState: MutableState<String>,
    private val itemState: MutableState<String>,
    private val partyState: MutableState<String>,
    private val contactState: MutableState<String>,
    private val taxState: MutableState<String>,
    private val totalState: MutableState<String>,
    private val noteState: MutableState<String>,
    private val customFieldsState: MutableState<String>,
    private val tag: String,
) : (Any?) -> Unit {
    /**
     * The argument must be a LazyListScope; anything else throws a ClassCastException here.
     */
    override operator fun invoke(p1: Any?): Unit = with(p1 as LazyListScope) {
        // Shown only when the requested id differs from the loaded document's version.
        if (document != null && documentId != null && documentId != document.version) item {
            ConfirmedActionItem(
                state = state,
                documentId = documentId,
                document = document,
                validation = validation,
                label = label,
                applicantState = applicantState,
                reasonState = reasonState,
                descriptionState = descriptionState,
                amountState = amountState,
                remarkState = remarkState,
                itemState = itemState,
                partyState = partyState,
                contactState = contactState,
                taxState = taxState,
                totalState = totalState,
                noteState = noteState,
                customFieldsState = customFieldsState,
                tag = tag,
            )
        }

        if (document != null) {
            item { ItemSection(document, 6) }
        }
        item {
            PartySection(
                state = state,
                applicantState = applicantState,
                reasonState = reasonState,
                partyState = partyState,
                remarkState = remarkState,
                itemState = itemState,
                mode = 1,
            )
        }
        // These section objects are function values that are called at once with the item scope,
        // the current composer and 0, rather than passed as content.
        item { DescriptionSection(state, descriptionState, 7)(this, currentComposer, 0) }

        // Kind 5 falls to the else branch of FormSectionsContent, which wraps kind 4, so
        // contactState, taxState and totalState feed the seller, buyer and buyer tax number
        // fields.
        item { FormSectionsContent(state, contactState, taxState, totalState, 5)(this, currentComposer, 0) }
        item { ExpenseEditorContent(state, amountState, noteState, 5)(this, currentComposer, 0) }
        // Only enabled invoice options whose key starts with custom_ count; when there are none,
        // the custom fields row is omitted.
        val customFields = ExpenseSupport.getOptionsFor(state, "INVOICE", "")
            .filter { field -> field.enabled && field.key.startsWith("custom_") }
        if (customFields.isNotEmpty()) item {
            DescriptionSection(state, customFieldsState, 8)(this, currentComposer, 0)
        }

        if (document != null && !document.sourceUri.isNullOrBlank()) {
            item { RemarkSection(validation, document, 1) }
        }
        if (attachment != null) {
            item { AttachmentSection(attachment, 1)(this, currentComposer, 0) }
        }
    }
}
