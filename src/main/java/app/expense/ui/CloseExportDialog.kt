/*
 * Closes the export dialog with one branch on export.originalBackup: when it is true, only
 * confirmState is raised; when it is false, the draft is closed at once.
 */
package app.expense.ui

import app.export.PreparedExpenseExport
import app.assistant.WorkspaceViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Closes the export dialog: asks for confirmation when the export requires it,
 * otherwise closes the export right away.
 */
class CloseExportDialog(
    @JvmField val export: PreparedExpenseExport,
    @JvmField val viewModel: WorkspaceViewModel,
    @JvmField val exportId: String?,
    @JvmField val confirmState: s0.U_2
) : FunctionReferenceImpl(0, CloseExportDialog::class.java, "close",
    "ExpenseExportDialog\$close(Lcom/smd/aiexpense/export/PreparedExpenseExport;Lcom/smd/aiexpense/MainViewModel;Ljava/lang/String;Landroidx/compose/runtime/MutableState;)V",
    0), () -> Any?
{
    override fun invoke(): Any?
    {
        val confirmState = this.confirmState
        if (export.originalBackup) {
            confirmState.setValue(true)
        } else {
            val exportId = this.exportId
            // Only this branch needs exportId, and the !! operator throws NullPointerException
            // when it is null.
            viewModel.closeExportDraft(exportId!!, false)
        }
        return Unit
    }
}
