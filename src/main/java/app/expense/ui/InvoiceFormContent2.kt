/*
 * Lays out an invoice form as an editor scaffold with 20 dp padding and 16 dp gaps, filled by
 * InvoiceFormListContent. InvoiceFormListContent receives every constructor value. It is built
 * inside remember, so only some of those values cause a rebuild when they change.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.ApplicationEditorScaffold

class InvoiceFormContent2(
    private val invoiceState: AppUiState,
    private val repository: WorkspaceViewModel,
    private val formState: SessionViewModel,
    private val titleState: MutableState<Any?>,
    private val nameState: MutableState<Any?>,
    private val dateState: MutableState<Any?>,
    private val amountState: MutableState<Any?>,
    private val taxState: MutableState<Any?>,
    private val referenceState: MutableState<Any?>,
    private val notesState: MutableState<Any?>,
    private val addressState: MutableState<Any?>,
    private val contactState: MutableState<Any?>,
    private val itemState: MutableState<Any?>,
    private val quantityState: MutableState<Any?>,
    private val unitState: MutableState<Any?>,
    private val priceState: MutableState<Any?>,
    private val totalState: MutableState<Any?>,
    private val balanceState: MutableState<Any?>,
    private val dueState: MutableState<Any?>,
    private val termsState: MutableState<Any?>,
    private val shippingState: MutableState<Any?>,
    private val signatureState: MutableState<Any?>,
    private val footerState: MutableState<Any?>,
    private val logoState: MutableState<Any?>,
    private val colorState: MutableState<Any?>,
) {
    @Composable
    operator fun invoke(scope: Z.w_2) {
        val innerPadding = PaddingValues(20.dp)
        val contentShape = Arrangement.spacedBy(16.dp)
        val contentPadding = innerPadding
        // The arguments are positional, with the padding third, the arrangement fifth and the
        // remembered content last. Adding or reordering a scaffold parameter would shift which
        // value lands where.
        ApplicationEditorScaffold(
            null,
            null,
            contentPadding,
            false,
            contentShape,
            null,
            null,
            false,
            remember(titleState, invoiceState, repository, formState, nameState, dateState, amountState, taxState, referenceState, notesState, addressState, contactState) {
                // Only twelve values are remember keys: the title, invoice, repository, form,
                // name, date, amount, tax, reference, notes, address and contact values. A new
                // item, quantity, unit, price, total, balance, due, terms, shipping, signature,
                // footer, logo or color state instance does not rebuild this, so the content keeps
                // the earlier instance. Arguments follow their own order, not the constructor's.
                InvoiceFormListContent(invoiceState, repository, formState, titleState, itemState, quantityState, unitState, priceState, totalState, balanceState, nameState, dueState, termsState, shippingState, signatureState, dateState, amountState, taxState, referenceState, addressState, notesState, contactState, footerState, logoState, colorState)
            },
        )
    }
}
