package app.ui

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import app.assistant.WorkspaceViewModel
import app.expense.showExportFileDialog
import app.expense.ui.ButtonLabelLambda
import app.expense.ui.EditorActionRunner
import app.expense.ui.SubmitCheckLambda
import app.export.PreparedExpenseExport
import s0.compose

// Written from the calls in app/expense/ExportFileKt.kt (showExportFileDialog): its restart scopes, the initial
// values of its saveable states and the content lambdas of the prepared-export dialog.

/** Restart scope of showExportFileDialog: calls it again with the same arguments ([exit] names the return taken). */
class ExportRetryUpdate(private val export: PreparedExpenseExport?, private val vm: WorkspaceViewModel, private val changed: Int, private val exit: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) = showExportFileDialog(export, vm, composer, changed or 1)
}

/** Initial state of the dialog's saveable holders: 7 the pending save-as id (none), else a flag (off). */
class ExportStatusReset(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = if (kind == 7) mutableStateOf<String?>(null) else mutableStateOf(false)
}

/** The dialog's body under its text: the notice of the last step, and the share action (EditorActionRunner step 6). */
class ActionHandlerContent(
    private val export: PreparedExpenseExport, private val pendingState: MutableState<String?>, private val vm: WorkspaceViewModel,
    private val name: String, private val context: Context, private val allowRename: Boolean,
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? = (composer as Composer).compose {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            export.notice?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            TextButton(EditorActionRunner(vm, name, export, pendingState as MutableState<Any?>, context), enabled = allowRename) { Text("分享文件") }
        }
    }
}

/** The dialog's close: a backup asks first (SubmitCheckLambda). */
class ConfirmLambda(
    private val vm: WorkspaceViewModel, private val export: PreparedExpenseExport, private val name: String,
    private val nameState: MutableState<Boolean>, private val allowRename: Boolean,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? = (composer as Composer).compose {
        TextButton(SubmitCheckLambda(vm, export, name, nameState, allowRename), enabled = allowRename) { Text("关闭") }
    }
}

/** The dialog's save-as (EditorActionRunner step 7 through [launcher]), labelled by ButtonLabelLambda kind 3. */
class ExportActionLambda(
    private val pendingState: MutableState<String?>, private val vm: WorkspaceViewModel, private val name: String,
    private val export: PreparedExpenseExport, private val launcher: ActivityResultLauncher<*>, private val allowRename: Boolean,
) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? = (composer as Composer).compose {
        Button(EditorActionRunner(vm, name, export, launcher, pendingState as MutableState<Any?>, 7), enabled = allowRename) {
            ButtonLabelLambda(3, export).invoke(this, currentComposer, 0)
        }
    }
}
