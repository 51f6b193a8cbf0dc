/*
 * Shows one of three dialogs for a prepared expense export, checked in this order: a failure
 * notice, a prompt before discarding the original-file backup, or the main export dialog. Three
 * states come from rememberSaveableState: a pending string, a failure flag and a flag keyed by the
 * file name. Callbacks are remembered and rebuilt only when their inputs change. The export
 * launcher is set up before any branch and is handed a dispatcher that holds the view model and
 * the pending and failure states. Every exit closes the restart group and registers a scope that
 * reruns the call with the same arguments.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.expense

import android.content.Context

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext

import app.assistant.ActionDispatcher2
import app.assistant.ExpenseContentLambda
import app.assistant.SettingsTabAction
import app.assistant.WorkspaceViewModel
import app.export.PreparedExpenseExport
import app.ui.ActionHandlerContent
import app.ui.ConfirmLambda
import app.ui.ExportActionLambda
import app.ui.ExportRetryUpdate
import app.ui.ExportStatusReset
import app.expense.ui.StateResetAction
import app.expense.ui.SubmitCheckLambda

import java.util.Locale

@OptIn(InternalComposeApi::class)
fun showExportFileDialog(export: PreparedExpenseExport?, vm: WorkspaceViewModel, composer: Composer, changed: Int) {
    // The matching endRestartGroup must run on every path, including each early return below;
    // otherwise the group stack is left unbalanced.
    composer.startRestartGroup(-2137727369)

    // Two change bits per parameter decide whether the group may be skipped.
    var dirty = changed
    // Bits 1–3 of changed describe export. If the caller left them at 0, the composer is asked: a
    // changed instance gives 4 and an unchanged one gives 2.
    if ((changed and 6) == 0) dirty = (if (composer.changedInstance(export)) 4 else 2) or changed
    if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changedInstance(vm)) 32 else 16)
    // Mask 0x13 keeps bit 0 and the low bit of each parameter slot. The result is 18 (16 + 2) only
    // when both export and vm are unchanged, and only then may the body be skipped.
    if ((dirty and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // The context is read here so it can be handed to the main dialog's content.
        val context: Context = composer.consume(LocalContext)

        composer.startReplaceableGroup(-483654742)
        // No key guards this group, so the initializer is created on the first composition and
        // reused afterwards.
        var o = composer.rememberedValue()
        if (o == Composer.Empty) {
            o = ExportStatusReset(7)
            composer.updateRememberedValue(o)
        }
        composer.endReplaceableGroup()
        // A non-null pending value turns off renaming through allowRename below.
        val pendingState = rememberSaveableState(
            arrayOfNulls<Any>(0),
            null,
            o as () -> Any?,
            composer, 3072, 6
        ) as MutableState<String?>

        composer.startReplaceableGroup(-483652382)
        var o1 = composer.rememberedValue()
        if (o1 == Composer.Empty) {
            o1 = ExportStatusReset(8)
            composer.updateRememberedValue(o1)
        }
        composer.endReplaceableGroup()
        // When this flag is true, only the failure dialog is shown.
        val failedState = rememberSaveableState(
            arrayOfNulls<Any>(0),
            null,
            o1 as () -> Any?,
            composer, 3072, 6
        ) as MutableState<Boolean>

        val contract = Callbacks(3)
        composer.startReplaceableGroup(-483647811)
        // The dispatcher is rebuilt when either state object or the view model changes, so it
        // never holds stale references.
        val invalid = composer.changed(pendingState) or composer.changedInstance(vm) or composer.changed(failedState)
        var o2 = composer.rememberedValue()
        if (invalid || o2 == Composer.Empty) {
            o2 = ActionDispatcher2(vm, pendingState, failedState, 3)
            composer.updateRememberedValue(o2)
        }
        val generationHandler = o2 as (Any?) -> Unit
        composer.endReplaceableGroup()

        val launcher = rememberExportLauncher(
            contract,
            generationHandler,
            composer,
            0
        )

        // This group wraps the conditional failure branch so the slot layout stays the same
        // whether or not the dialog appears.
        composer.startReplaceableGroup(-483630898)
        if (failedState.value) {
            composer.startReplaceableGroup(-483627136)
            val failedChanged = composer.changed(failedState)
            var o3 = composer.rememberedValue()
            // The dismiss action is rebuilt only when the failure state object changes.
            if (failedChanged || o3 == Composer.Empty) {
                o3 = StateResetAction(s0.U_2.of(failedState), 11)
                composer.updateRememberedValue(o3)
            }
            val onDismiss = o3 as () -> Unit
            composer.endReplaceableGroup()
            titledDialog(
                "文件未保存",
                onDismiss,
                null,
                null,
                "应用或登录状态已变化，请回到原空间重新导出。",
                null,
                null,
                A0.i_2.b(
                    -998516087,
                    ExpenseContentLambda(s0.U_2.of(failedState), 12),
                    composer
                ),
                composer, 12607494, 108
            )
            // The replaceable group opened for this branch is closed before returning, because the
            // shared close below is skipped.
            composer.endReplaceableGroup()

            composer.endRestartGroup()?.updateScope(ExportRetryUpdate(export, vm, changed, 1))
            return
        }
        composer.endReplaceableGroup()

        // A null export draws nothing, but only after the failure check, so the failure dialog can
        // still show with no export.
        if (export == null) {
            composer.endRestartGroup()?.updateScope(ExportRetryUpdate(export, vm, changed, 2))
            return
        }

        val file = export.file
        val name = file.name
        // Example: saving false and pending null give true; either a save in progress or any
        // pending value gives false.
        val allowRename = !export.saving && pendingState.value == null

        // Keying on the file name means a new name starts the flag again from its initializer.
        val os = arrayOf<Any?>(name)
        composer.startReplaceableGroup(-483617342)
        var o3 = composer.rememberedValue()
        if (o3 == Composer.Empty) {
            o3 = ExportStatusReset(9)
            composer.updateRememberedValue(o3)
        }
        composer.endReplaceableGroup()
        val nameState = rememberSaveableState(
            os,
            null,
            o3 as () -> Any?,
            composer, 3072, 6
        ) as MutableState<Boolean>

        composer.startReplaceableGroup(-483612379)
        // While this flag is set, the discard prompt replaces the export dialog and the function
        // returns.
        if (nameState.value) {
            composer.startReplaceableGroup(-483608477)
            val nameChanged = composer.changed(nameState)
            var o4 = composer.rememberedValue()
            if (nameChanged || o4 == Composer.Empty) {
                o4 = StateResetAction(s0.U_2.of(nameState), 12)
                composer.updateRememberedValue(o4)
            }
            val onDismiss = o4 as () -> Unit
            composer.endReplaceableGroup()
            titledDialog(
                "放弃原文件备份？",
                onDismiss,
                null,
                null,
                "关闭后将清除这份临时备份。建议先选择新位置保存。",
                null,
                A0.i_2.b(
                    -1668357790,
                    ExpenseContentLambda(s0.U_2.of(nameState), 13),
                    composer
                ),
                A0.i_2.b(
                    1965020033,
                    SettingsTabAction(6, vm, name),
                    composer
                ),
                composer, 14180358, 44
            )
            composer.endReplaceableGroup()

            composer.endRestartGroup()?.updateScope(ExportRetryUpdate(export, vm, changed, 3))
            return
        }
        composer.endReplaceableGroup()

        val isGeneration = export.originalBackup
        // A backup gets a fixed title with no body; any other export gets a title built from its
        // kind label.
        val title = if (isGeneration) "保留原文件备份" else "导出".plus(export.kindLabel)
        val body = if (isGeneration) {
            null
        } else {
            // Locale.ROOT keeps uppercasing independent of the device language. For example,
            // extension csv with 12 rows gives a body ending in 12, then the fee text, then CSV.
            val format = FileNames.extension(file).uppercase(Locale.ROOT)
            StringBuilder()
                .append(export.period).append(" · ").append(export.rowCount)
                .append(" 笔费用 · ").append(format)
                .toString()
        }
        composer.startReplaceableGroup(-483592093)
        // The leading handler is rebuilt when any of its five captured inputs changes.
        val f = composer.changed(allowRename) or composer.changedInstance(export) or composer.changed(nameState) or
                composer.changedInstance(vm) or composer.changed(name)
        var o4 = composer.rememberedValue()
        if (f || o4 == Composer.Empty) {
            o4 = SubmitCheckLambda(vm, export, name, nameState, allowRename)
            composer.updateRememberedValue(o4)
        }
        val leadingHandler = o4 as () -> Unit
        composer.endReplaceableGroup()

        // The main dialog passes the launcher and context into its content, so saving starts from
        // the buttons drawn there.
        titledDialog(
            title,
            leadingHandler,
            null,
            null,
            body,
            A0.i_2.b(
                -1111544800,
                ActionHandlerContent(
                    export,
                    pendingState,
                    vm,
                    name,
                    context,
                    allowRename
                ),
                composer
            ),
            A0.i_2.b(
                1273576015,
                ConfirmLambda(vm, export, name, nameState, allowRename),
                composer
            ),
            A0.i_2.b(
                -1682627858,
                ExportActionLambda(pendingState, vm, name, export, launcher, allowRename),
                composer
            ), composer, 14352384, 12
        )
    }

    composer.endRestartGroup()?.updateScope(ExportRetryUpdate(export, vm, changed, 0))
}
