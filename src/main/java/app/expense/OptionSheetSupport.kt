package app.expense

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import s0.compose

// Written for ContentLambda.kt (not in the first commit).

/** An option's colour by its tone: "danger" the error colour, else the primary. */
@Composable
fun toneColor(tone: String?): Color = if (tone == "danger") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary

/** Kind 2's entry: a new name for the record, handed to [onRename] when done. */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun RenameEntry(state: AppUiState, vm: WorkspaceViewModel, onRename: Function1<*, *>, current: String, composer: Composer, changed: Int, defaults: Int) = composer.compose {
    val name = remember(current) { mutableStateOf(current) }
    OutlinedTextField(name.value, { name.value = it; (onRename as (Any?) -> Any?)(it) }, label = { Text("名称") }, singleLine = true, enabled = !state.busy)
}
