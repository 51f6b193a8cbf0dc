package app.expense.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** A labelled choice among [options]; picking one calls [onSelect] with it. */
@Composable
fun EnumDropdown(label: String, value: String, options: List<String>, onSelect: (String) -> Unit) {
    val open = remember { mutableStateOf(false) }
    Box {
        OutlinedButton({ open.value = true }, Modifier.fillMaxWidth()) { Text("$label：$value") }
        DropdownMenu(open.value, { open.value = false }) {
            options.forEach { option ->
                DropdownMenuItem({ Text(option) }, { open.value = false; onSelect(option) })
            }
        }
    }
}
