/*
 * Runs one of two view-model calls. Kind 0 shows a blocking check that passes text to
 * SubmitCheckTask. Any other kind discards the draft named by text, which must be non-null.
 */
package app.expense.ui

import app.assistant.SubmitCheckTask
import app.assistant.WorkspaceViewModel

class SubmitAction(
    private val viewModel: WorkspaceViewModel,
    private val text: String?,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                viewModel.showBlocking("\u6b63\u5728\u68c0\u67e5\u63d0\u4ea4\u6761\u4ef6", action = SubmitCheckTask(viewModel, null, text))
                return Unit
            }
            else -> {
                viewModel.discardDraft(text!!, false)
                return Unit
            }
        }
    }
}
