/*
 * Saves a reviewed invoice in a fixed order. It checks the draft record against the invoice
 * version, refuses while that invoice's import is still being processed, and writes the reviewed
 * fields to the draft. It then submits SaveInvoiceAction inside a Room transaction. Follow-up
 * import processing and draft confirmation happen only on a SuccessResult.
 */
package app.assistant

import androidx.room.withTransaction
import app.claim.ExpenseRepository
import app.claim.InvoiceEntity
import app.claim.SaveInvoiceAction
import app.claim.SuccessResult
import app.claim2.ImportStatus
import app.json.RecordJsonMapper
import java.math.BigDecimal
import org.json.JSONObject

internal class SaveInvoiceCoroutine(
    private val viewModel: WorkspaceViewModel,
    private val draft: DraftIdentity,
    private val invoice: InvoiceEntity,
) {
    suspend fun run() {
        val invoiceId = invoice.invoiceId
        val expectedVersion = invoice.version
        viewModel.checkRecordUnchanged(draft, expectedVersion)
        // Finds the import whose invoices contain this id; null when none does.
        val import =
            viewModel.state.value.invoiceImports.firstOrNull {
                it.invoices.any { item -> item.invoiceId == invoiceId }
            }
        // Saving is blocked only when the UI is busy importing, this invoice's import is found,
        // and that import is not yet at REVIEW.
        if (viewModel.uiState.value.importBusy && import != null && import.phase != ImportStatus.REVIEW) {
            // error throws, so nothing has been written to the draft or the database at this
            // point.
            error("这份原件仍在处理中，请稍后再保存核对结果")
        }

        // 先保存核对后的字段，再提交发票。
        viewModel.saveDraftRecord(
            draft,
            expectedVersion,
            JSONObject()
                .put("number", invoice.number)
                .put("code", invoice.invoiceCode)
                .put("type", invoice.type)
                .put("typeCode", invoice.typeCode)
                .put("amount", BigDecimal.valueOf(invoice.amountCents, 2).toPlainString())
                .put("tax", BigDecimal.valueOf(invoice.taxCents, 2).toPlainString())
                .put("date", invoice.date)
                .put("seller", invoice.seller)
                .put("buyer", invoice.buyer)
                .put("buyerTax", invoice.buyerTaxNo)
                .put("check", invoice.checkCode)
                .put("fieldsJson", invoice.fieldsJson),
        )

        val outcome =
            viewModel.submitAction("saveInvoice", RecordJsonMapper.invoiceToJson(invoice)) {
                viewModel.repository.database.withTransaction {
                    SaveInvoiceAction(viewModel.repository, ExpenseRepository.newId(), invoice)
                        .save()
                }
            }
        viewModel.applyResult(outcome, "INVOICE")
        // On any non-success the result has already been applied, so imports and the draft stay as
        // they are.
        if (outcome !is SuccessResult) return

        viewModel.processInvoiceImports(invoiceId)
        viewModel.saveAndConfirm(draft)
    }
}
