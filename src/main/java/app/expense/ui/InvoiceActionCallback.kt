/*
 * Runs one invoice action from a two-string callback and ignores both strings. Each kind first
 * sets busyState to false, then starts a viewModel.runWithProgress job with a progress label.
 * Kinds 0 and 3 remove the invoice. Kind 1, and any kind outside 0 to 3, run UnlinkInvoiceJob with
 * error text "invoice", and kind 2 runs InvoiceVerifyJob.
 */
package app.expense.ui

import app.assistant.InvoiceVerifyJob
import app.assistant.UnlinkInvoiceJob
import app.assistant.WorkspaceViewModel
import app.assistant.removeInvoice
import app.claim.InvoiceEntity
import app.expense.runWithProgress

class InvoiceActionCallback(
    val viewModel: WorkspaceViewModel,
    val invoice: InvoiceEntity,
    val busyState: s0.U_2,
    val kind: Int,
) : (String, String) -> Unit {
    override fun invoke(dialog: String, text: String) {
        when (kind) {
            0 -> {
                // busyState is cleared before the job starts, not after it ends.
                busyState.setValue(false)
                viewModel.runWithProgress("正在移除发票", block = { viewModel.removeInvoice(invoice) })
            }
            1 -> {
                busyState.setValue(false)
                viewModel.runWithProgress(
                    "正在解除关联",
                    errorText = "invoice",
                    block = UnlinkInvoiceJob(viewModel, invoice)::run,
                )
            }
            2 -> {
                busyState.setValue(false)
                viewModel.runWithProgress("正在调用发票验真", block = InvoiceVerifyJob(viewModel, invoice)::run)
            }
            3 -> {
                busyState.setValue(false)
                viewModel.runWithProgress("正在移除发票", block = { viewModel.removeInvoice(invoice) })
            }
            else -> {
                busyState.setValue(false)
                viewModel.runWithProgress(
                    "正在解除关联",
                    errorText = "invoice",
                    block = UnlinkInvoiceJob(viewModel, invoice)::run,
                )
            }
        }
    }
}
