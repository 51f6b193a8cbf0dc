/*
 * Builds an updated invoice from the edited text fields and queues a save. Amounts are parsed to
 * cents, and the result is a copy of either the original invoice or a newly built one. If any
 * compared field differs from the original, the verification status is reset. Any exception during
 * parsing or building is caught and shown through setError.
 */
package app.expense.ui

import app.assistant.SaveInvoiceCoroutine
import app.assistant.WorkspaceViewModel
import app.claim.EditSessionEntity
import app.claim.InvoiceEntity
import app.claim2.ExpenseTypes
import s0.U_2
import java.math.BigDecimal

/** Saves manual corrections into the local invoice record and revalidates it. */
class InvoiceSaveAction(
    val savingState: androidx.compose.runtime.MutableState<Boolean>,
    val originalInvoice: InvoiceEntity?,
    val invoiceNo: String?,
    val viewModel: WorkspaceViewModel,
    editSession: EditSessionEntity?,
    val ownerId: String,
    val attachmentId: String?,
    val amountText: androidx.compose.runtime.MutableState<String>,
    val taxText: androidx.compose.runtime.MutableState<String>,
    val number: androidx.compose.runtime.MutableState<String>,
    val sellerTaxNo: androidx.compose.runtime.MutableState<String>,
    val sellerAddress: androidx.compose.runtime.MutableState<String>,
    val buyerName: androidx.compose.runtime.MutableState<String>,
    val buyerTaxNo: androidx.compose.runtime.MutableState<String>,
    val buyerAddress: androidx.compose.runtime.MutableState<String>,
    val bankName: androidx.compose.runtime.MutableState<String>,
    val bankAccount: androidx.compose.runtime.MutableState<String>,
    val remarkText: androidx.compose.runtime.MutableState<String>,
    val remarkState: androidx.compose.runtime.MutableState<String>,
) : (String, String) -> Any? {
    override operator fun invoke(p1: String, p2: String): Any? {
        savingState.value = false
        runCatching {
            ExpenseTypes.expenseTypes
            val amountCents = ExpenseTypes.parseAmountCents(amountText.value)
            // Tax must be plain decimal text with at most two fractional digits. For example, 12.5
            // becomes 1250, while 12.345 makes longValueExact throw and the whole save is reported
            // as an input error.
            val taxCents = BigDecimal(taxText.value).movePointRight(2).longValueExact()
            // Without an original invoice, changed is false, so the copy keeps this new record's
            // own verification fields.
            val base = originalInvoice ?: InvoiceEntity(
                expenseId = invoiceNo,
                number = number.value,
                amountCents = amountCents,
                date = sellerTaxNo.value,
                seller = sellerAddress.value,
            )
            // BigDecimal.equals compares scale too: for 1250 cents, 12.50 matches but 12.5 does
            // not, so the invoice counts as changed.
            val changed = originalInvoice != null && !(number.value == originalInvoice.number
                && buyerName.value == originalInvoice.invoiceCode
                && BigDecimal(amountText.value).equals(BigDecimal.valueOf(originalInvoice.amountCents, 0x2))
                && sellerTaxNo.value == originalInvoice.date
                && buyerTaxNo.value == originalInvoice.buyer
                && sellerAddress.value == originalInvoice.seller
                && buyerAddress.value == originalInvoice.typeCode
                && bankName.value == originalInvoice.type
                && bankAccount.value == originalInvoice.buyerTaxNo
                && taxCents == originalInvoice.taxCents
                && remarkText.value == originalInvoice.checkCode)

            // Each text state is written to the same property it was compared against above, so a
            // save with no edits leaves changed false and keeps the existing verification result.
            val screenModel = base.copy(
                number = number.value,
                invoiceCode = buyerName.value,
                type = bankName.value,
                typeCode = buyerAddress.value,
                amountCents = amountCents,
                date = sellerTaxNo.value,
                seller = sellerAddress.value,
                buyer = buyerTaxNo.value,
                buyerTaxNo = bankAccount.value,
                taxCents = taxCents,
                checkCode = remarkText.value,
                verificationCode = if (changed) "UNVERIFIED" else base.verificationCode,
                verificationMessage = if (changed) "票面已修改，请重新验真" else base.verificationMessage,
                fieldsJson = remarkState.value,
            )
            // With no attachmentId the identity is null, and the !! below throws inside
            // runCatching, so nothing is saved and the failure goes to setError.
            val identity = attachmentId?.let { viewModel.draftIdentityOf("INVOICE", ownerId, it) }
            viewModel.runOperation(
                "正在校验并保存发票",
                identity = identity,
                scope = "invoice",
                block = SaveInvoiceCoroutine(viewModel, identity!!, screenModel),
            )
        }.onFailure { viewModel.setError(it.message ?: "请核对金额格式", "input") }
        return Unit
    }
}
