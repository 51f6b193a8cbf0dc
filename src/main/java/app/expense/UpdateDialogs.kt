package app.expense

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.vector.ImageVector
import app.expense.ui.ToneKind
import s0.compose

/* The activity root's dialogs (app/assistant/SettingsContent.java kind 0), written from their calls; labels are ours. */
object UpdateDialogs {
    /** The stored data needs a newer build: open the download page, clear this device's data, or leave. */
    @JvmStatic
    fun updateRequiredDialog(requiredVersion: Int, openWebsite: j4.a_2, clearData: j4.a_2, finish: j4.a_2, composer: Composer, changed: Int) =
        composer.compose {
            AlertDialog(
                onDismissRequest = {},
                title = { Text("需要更新") },
                text = { Text("本机数据来自更新的版本（数据版本 $requiredVersion），请安装新版本后继续。") },
                confirmButton = { TextButton({ openWebsite() }) { Text("前往下载") } },
                dismissButton = {
                    Row {
                        TextButton({ clearData() }) { Text("清除本机数据") }
                        TextButton({ finish() }) { Text("退出") }
                    }
                },
            )
        }

    /** A titled confirmation ([TitledDialog]) with the [dismiss] and [confirm] buttons given as composable lambdas. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun confirmDialog(title: String, onDismiss: j4.a_2, icon: ImageVector?, tone: ToneKind, message: String?, content: Any?, dismiss: Any?, confirm: Any,
                      composer: Composer, changed: Int, defaults: Int) = composer.compose {
        TitledDialog(title, { onDismiss() }, icon, tone, message, null,
            dismiss?.let { d -> { (d as (Any?, Any?) -> Any?)(currentComposer, 0) } }) { (confirm as (Any?, Any?) -> Any?)(currentComposer, 0) }
    }
}
