/*
 * Builds invoice JSON from twelve draft text states with buildInvoiceJson and hands it to the
 * WorkspaceViewModel. The primary constructor is private, so the path is fixed by which public
 * constructor runs. The one taking an InvoiceEntity sets mode 1, and the one taking a () -> Unit
 * sets mode 0; each stores its extra argument in the shared callback field. The states are read
 * only when invoke runs, so each call serializes the values held at that moment, and one instance
 * can be invoked more than once.
 */
package app.expense.ui

import app.assistant.WorkspaceViewModel
import app.claim.InvoiceEntity
import app.expense.buildInvoiceJson

/**
 * Saves the invoice draft values: mode 0 saves the edit and passes a callback,
 * mode 1 checks the values against the latest stored invoice.
 */
class InvoiceSaveAction2 private constructor(
    private val mode: Int,
    private val repository: WorkspaceViewModel,
    private val entityId: String,
    private val callback: Any,
    private val updatedAt: Long?,
    private val draftKey: String,
    private val draftValueState1: androidx.compose.runtime.MutableState<String>,
    private val draftValueState2: androidx.compose.runtime.MutableState<String>,
    private val draftValueState3: androidx.compose.runtime.MutableState<String>,
    private val draftValueState4: androidx.compose.runtime.MutableState<String>,
    private val draftValueState5: androidx.compose.runtime.MutableState<String>,
    private val draftValueState6: androidx.compose.runtime.MutableState<String>,
    private val draftValueState7: androidx.compose.runtime.MutableState<String>,
    private val draftValueState8: androidx.compose.runtime.MutableState<String>,
    private val draftValueState9: androidx.compose.runtime.MutableState<String>,
    private val draftValueState10: androidx.compose.runtime.MutableState<String>,
    private val draftValueState11: androidx.compose.runtime.MutableState<String>,
    private val draftValueState12: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    /**
     * Used for the verify path: the InvoiceEntity is kept in callback and is later read only for
     * its invoiceId.
     */
    constructor(
        repository: WorkspaceViewModel,
        entityId: String,
        invoice: InvoiceEntity,
        updatedAt: Long?,
        draftKey: String,
        draftValueState1: androidx.compose.runtime.MutableState<String>,
        draftValueState2: androidx.compose.runtime.MutableState<String>,
        draftValueState3: androidx.compose.runtime.MutableState<String>,
        draftValueState4: androidx.compose.runtime.MutableState<String>,
        draftValueState5: androidx.compose.runtime.MutableState<String>,
        draftValueState6: androidx.compose.runtime.MutableState<String>,
        draftValueState7: androidx.compose.runtime.MutableState<String>,
        draftValueState8: androidx.compose.runtime.MutableState<String>,
        draftValueState9: androidx.compose.runtime.MutableState<String>,
        draftValueState10: androidx.compose.runtime.MutableState<String>,
        draftValueState11: androidx.compose.runtime.MutableState<String>,
        draftValueState12: androidx.compose.runtime.MutableState<String>,
    ) : this(
        mode = 1,
        repository = repository,
        entityId = entityId,
        callback = invoice,
        updatedAt = updatedAt,
        draftKey = draftKey,
        draftValueState1 = draftValueState1,
        draftValueState2 = draftValueState2,
        draftValueState3 = draftValueState3,
        draftValueState4 = draftValueState4,
        draftValueState5 = draftValueState5,
        draftValueState6 = draftValueState6,
        draftValueState7 = draftValueState7,
        draftValueState8 = draftValueState8,
        draftValueState9 = draftValueState9,
        draftValueState10 = draftValueState10,
        draftValueState11 = draftValueState11,
        draftValueState12 = draftValueState12,
    )

    /**
     * Used for the save path: callback is stored as given and handed to saveEdit on each invoke.
     */
    constructor(
        repository: WorkspaceViewModel,
        entityId: String,
        updatedAt: Long?,
        draftKey: String,
        callback: () -> Unit,
        draftValueState1: androidx.compose.runtime.MutableState<String>,
        draftValueState2: androidx.compose.runtime.MutableState<String>,
        draftValueState3: androidx.compose.runtime.MutableState<String>,
        draftValueState4: androidx.compose.runtime.MutableState<String>,
        draftValueState5: androidx.compose.runtime.MutableState<String>,
        draftValueState6: androidx.compose.runtime.MutableState<String>,
        draftValueState7: androidx.compose.runtime.MutableState<String>,
        draftValueState8: androidx.compose.runtime.MutableState<String>,
        draftValueState9: androidx.compose.runtime.MutableState<String>,
        draftValueState10: androidx.compose.runtime.MutableState<String>,
        draftValueState11: androidx.compose.runtime.MutableState<String>,
        draftValueState12: androidx.compose.runtime.MutableState<String>,
    ) : this(
        mode = 0,
        repository = repository,
        entityId = entityId,
        callback = callback,
        updatedAt = updatedAt,
        draftKey = draftKey,
        draftValueState1 = draftValueState1,
        draftValueState2 = draftValueState2,
        draftValueState3 = draftValueState3,
        draftValueState4 = draftValueState4,
        draftValueState5 = draftValueState5,
        draftValueState6 = draftValueState6,
        draftValueState7 = draftValueState7,
        draftValueState8 = draftValueState8,
        draftValueState9 = draftValueState9,
        draftValueState10 = draftValueState10,
        draftValueState11 = draftValueState11,
        draftValueState12 = draftValueState12,
    )

    /**
     * The suppression covers casting callback to () -> Unit, whose parameter and return types
     * cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        // Only the two public constructors set mode, so it is 0 or 1, and the else branch handles
        // 1.
        when (mode) {
            0 -> {
                // The states are passed by position, so their order decides which JSON field each
                // value fills. Both branches use the same order.
                val json = buildInvoiceJson(
                    draftValueState1,
                    draftValueState2,
                    draftValueState3,
                    draftValueState4,
                    draftValueState5,
                    draftValueState6,
                    draftValueState7,
                    draftValueState8,
                    draftValueState9,
                    draftValueState10,
                    draftValueState11,
                    draftValueState12,
                )
                // updatedAt is passed on as given, null included. The callback goes to saveEdit
                // and is not called here.
                repository.saveEdit("INVOICE", entityId, updatedAt, json, draftKey, callback as () -> Unit)
            }

            else -> {
                // The cast holds because mode 1 is set only by the constructor that stores an
                // InvoiceEntity.
                val invoiceId = (callback as InvoiceEntity).invoiceId
                val json = buildInvoiceJson(
                    draftValueState1,
                    draftValueState2,
                    draftValueState3,
                    draftValueState4,
                    draftValueState5,
                    draftValueState6,
                    draftValueState7,
                    draftValueState8,
                    draftValueState9,
                    draftValueState10,
                    draftValueState11,
                    draftValueState12,
                )
                // Unlike the save path, this call also receives invoiceId and takes no callback.
                repository.verifyLatest("INVOICE", entityId, invoiceId, updatedAt, json, draftKey)
            }
        }
    }
}
