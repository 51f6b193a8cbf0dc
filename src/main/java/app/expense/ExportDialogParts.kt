package app.expense

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.dp
import android.content.Context
import java.io.File
import s0.compose

// Written from the calls in ExportFileKt.kt (showExportFileDialog).

/** A dialog with a title, a text, a body slot under it and two button slots; the slots are composable lambdas (composer, changed). */
@Suppress("UNCHECKED_CAST")
fun titledDialog(
    title: String, onDismiss: () -> Unit, icon: Any?, modifier: Any?, text: String?, content: Any?, dismissButton: Any?, confirmButton: Any?,
    composer: Composer, changed: Int, defaults: Int,
) = composer.compose {
    AlertDialog(
        onDismiss,
        confirmButton = { confirmButton?.let { (it as (Any?, Any?) -> Any?)(currentComposer, 0) } },
        dismissButton = dismissButton?.let { { (it as (Any?, Any?) -> Any?)(currentComposer, 0) } },
        title = { Text(title) },
        text = if (text == null && content == null) null else {
            {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    text?.let { Text(it) }
                    content?.let { (it as (Any?, Any?) -> Any?)(currentComposer, 0) }
                }
            }
        },
    )
}

/** The launcher of [contract] whose result goes to [onResult]. */
@Suppress("UNCHECKED_CAST")
fun rememberExportLauncher(contract: Any, onResult: (Any?) -> Unit, composer: Composer, changed: Int): ActivityResultLauncher<Intent> {
    var launcher: ActivityResultLauncher<Intent>? = null
    composer.compose { launcher = rememberLauncherForActivityResult(contract as ActivityResultContract<Intent, ActivityResult>, onResult) }
    return launcher!!
}

/** The contract of the save-as picker: the intent it is given, its result as it comes. */
class Callbacks(private val kind: Int) : ActivityResultContract<Intent, ActivityResult>() {
    private val contract = ActivityResultContracts.StartActivityForResult()
    override fun createIntent(context: Context, input: Intent): Intent = contract.createIntent(context, input)
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult = contract.parseResult(resultCode, intent)
}

object FileNames {
    /** The part of the file's name after its last dot (the export's format, "csv" or "pdf"). */
    fun extension(file: File): String = file.extension
}
