package app.expense.ui

import app.assistant.RetryTaskJob
import app.assistant.WorkspaceViewModel
import app.claim2.InvoiceImport

internal class ResumeReceiptLambda(
    private val viewModel: WorkspaceViewModel,
    private val receipt: InvoiceImport,
    private val branch: Int
) : () -> Unit {
    /**
     * Each call starts a new RetryTaskJob for this receipt's id through runTask, with blocking
     * set.
     */
    override fun invoke() {
        val id = receipt.id
        // Branch 0 resumes with the flag off, any other branch with it on.
        viewModel.runTask("正在继续处理票据", blocking = true, block = RetryTaskJob(viewModel, id, branch != 0)::run)
    }
}
