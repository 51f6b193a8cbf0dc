/*
 * Builds a suspend block that waits briefly and then serialises twelve invoice form state holders
 * to JSON. It hands that JSON to the view model as an INVOICE write, keyed by draftType, entryId
 * and businessDate.
 */
package app.expense.ui

import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.buildInvoiceJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

fun InvoiceDraftSaver(
    appState: AppUiState,
    draftSaving: MutableState<Boolean>,
    viewModel: WorkspaceViewModel,
    draftType: String,
    entryId: Long?,
    businessDate: String,
    customerName: MutableState<String>,
    issueDate: MutableState<String>,
    dueDate: MutableState<String>,
    tax: MutableState<String>,
    discount: MutableState<String>,
    notes: MutableState<String>,
    terms: MutableState<String>,
    currency: MutableState<String>,
    lineItems: MutableState<String>,
    totals: MutableState<String>,
    fixedAttrs: MutableState<String>,
    status: MutableState<String>,
): suspend CoroutineScope.() -> Unit = saveDraft@{
    // Nothing is written while the app is busy, a draft save is flagged, or a draft conflict
    // exists. These flags are read once, before the pause.
    if (appState.busy || draftSaving.value || appState.draftConflict != null) return@saveDraft
    // Debounce before writing the draft
    delay(500)
    val json = buildInvoiceJson(
        customerName,
        issueDate,
        dueDate,
        tax,
        discount,
        notes,
        terms,
        currency,
        lineItems,
        totals,
        fixedAttrs,
        status,
    )
    viewModel.launchWrite(
        eventType = "INVOICE",
        businessKey = draftType,
        businessId = entryId,
        future = json,
        businessDate = businessDate,
    )
}
