/*
 * Draws the pieces of the app-update card, chosen by kind; invoke ignores its three arguments and
 * always returns Unit. Kind 0 is the rounded, full-width primary-container surface, whose body is
 * UpdateCardContent with kind 2. Kind 1 is the download progress bar and its caption. Kind 2 turns
 * the task's status ordinal into a banner, or into a panel that nests kind 1. Any other kind
 * builds the action button's icon and label from the same status.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.expense.StatusBanner
import app.update.InstallTask
import app.theme.Tone
import s0.compose

class UpdateStatusContent(
    val task: InstallTask,
    val kind: Int
) : Function3<Any?, Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        (p2 as Composer).compose { when (kind) {
            0 -> {
                // Read before Surface so the card's inner content uses the on-primary-container
                // colour that matches the surface background.
                val contentColor = MaterialTheme.colorScheme.onPrimaryContainer
                Surface(
                    Modifier.fillMaxWidth(),
                    RoundedCornerShape(22.dp),
                    MaterialTheme.colorScheme.primaryContainer,
                    content = UpdateCardContent(task, contentColor, 2)
                )
            }
            1 -> {
                LinearProgressIndicator(
                    { task.progress / 100f },
                    Modifier.fillMaxWidth()
                )
                // For example, progress 45 gives "45% · 中断后可继续下载", which tells the user the
                // download can resume after an interruption.
                Text("${task.progress}% · 中断后可继续下载")
            }
            // Status ordinals: 1 checking, 2 update available, 3 up to date, 4 downloading, 5 verifying, 9 failed
            2 -> when (task.status.ordinal) {
                3 -> StatusBanner(
                    "当前已是最新版本",
                    Tone.SUCCESS,
                    Icons.Outlined.CheckCircle
                )
                // Downloading reuses this class with kind 1, so the panel and the standalone
                // progress bar look the same.
                4 -> Panel("正在下载") { UpdateStatusContent(task, 1)(this, currentComposer, 0) }
                5 -> StatusBanner(
                    "正在校验 SHA-256、应用标识、版本号和签名…",
                    Tone.BRAND,
                    X2.J3_2.a()
                )
                // Ordinals 6, 7 and 8 share one warning banner; a null task.message becomes an
                // empty string.
                6, 7, 8 -> StatusBanner(
                    task.message ?: "",
                    Tone.WARNING,
                    X2.Q2_2.a()
                )
                // The failed state uses the danger tone; ordinals 0, 1 and 2 fall to the empty
                // else branch and show no banner.
                9 -> StatusBanner(
                    task.message ?: "",
                    Tone.DANGER,
                    X2.F2_2.a()
                )
                else -> {}
            }
            else -> {
                Icon(X2.E3_2.a(), null)
                Spacer(Modifier.width(8.dp))
                Text(
                    when (task.status.ordinal) {
                        1 -> "正在检查更新"
                        2 -> "立即更新"
                        4 -> "正在下载"
                        5 -> "正在校验"
                        // After a failure, the label depends on whether resume data exists:
                        // resumeInfo present gives "继续下载" (continue download), otherwise "重新检查更新"
                        // (check again).
                        9 -> if (task.resumeInfo != null) "继续下载" else "重新检查更新"
                        else -> "检查更新"
                    }
                )
            }
        } }
        return Unit
    }
}
