package app.expense.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.assistant.WorkspaceViewModel
import app.update.InstallTask
import s0.compose

/** AboutScreen's page: back button, [title], an optional [subtitle], then [content]. */
@Composable
fun DetailRows.Section(title: String, subtitle: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) =
    SimplePage(title, onBack) {
        if (subtitle.isNotEmpty()) Text(subtitle, Modifier.padding(horizontal = 8.dp))
        content()
    }

/** The update card's body (UpdateStatusContent kind 0): the installed version, in [color]. */
@Suppress("UNUSED_PARAMETER")
fun UpdateCardContent(task: InstallTask, color: Color, kind: Int): @Composable () -> Unit = {
    CompositionLocalProvider(LocalContentColor provides color) {
        val context = LocalContext.current
        @Suppress("DEPRECATION")
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        Column(Modifier.padding(20.dp)) {
            Text("当前版本", style = MaterialTheme.typography.labelMedium)
            @Suppress("DEPRECATION")
            Text("${info.versionName} (${info.versionCode})", style = MaterialTheme.typography.titleLarge)
        }
    }
}

/** StyleDefaults.primaryStyle: the label of the install list's continue button. */
object CardContent : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as Composer).compose { Text("继续安装") }
}

/** A notice line in the tone of [MoneyFormat.Notice]. */
@Composable
fun Notice(text: String) = MoneyFormat.Notice(text, false, currentComposer, 0, 2)

/** Pauses the running background work (WorkspaceViewModel.ensureActive stops at the next step). */
internal fun WorkspaceViewModel.markDirty() { dirty = true }
