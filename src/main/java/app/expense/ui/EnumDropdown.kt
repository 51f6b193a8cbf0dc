/*
 * Shows a full-width button reading the label and current value; tapping it opens a bottom sheet
 * listing options, narrowed by a typed query, and a pick closes the sheet and reports the option
 * to onSelect.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** A labelled choice among [options] in the first commit's choice sheet (ChoiceSheetContent); picking one calls [onSelect] with it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EnumDropdown(label: String, value: String, options: List<String>, onSelect: (String) -> Unit) {
    val open = remember { mutableStateOf(false) }
    // The query is remembered beside open, so text typed earlier is still applied when the sheet
    // reopens.
    val query = remember { mutableStateOf("") }
    Box {
        OutlinedButton({ open.value = true }, Modifier.fillMaxWidth()) { Text("$label：$value") }
        if (open.value) ModalBottomSheet({ open.value = false }) {
            // Filtering is a case-sensitive substring test; an empty query keeps every option. The
            // sheet closes before onSelect runs.
            ChoiceSheetContent(label, options, query, options.filter { query.value in it }, { open.value = false; onSelect(it) }, value)
        }
    }
}
