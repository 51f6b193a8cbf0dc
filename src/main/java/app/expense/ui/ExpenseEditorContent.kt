/*
 * Provides two form editors whose values live only in local saveable state. ExpenseEditor shows
 * two header rows, each with an edit button that records which field it belongs to and sets an
 * open flag, followed by a panel of dynamic expense fields. InvoiceEditor shows two single invoice
 * fields. Each input receives its current string and a setter lambda, so every edit writes back to
 * local state and triggers recomposition.
 */
package app.expense.ui

import app.assistant.AppUiState
import app.labels.fieldLabel
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

@Composable
internal fun ExpenseEditor(state: AppUiState) {
    // rememberSaveable keeps these values across recomposition and saved-state restoration; all
    // four start empty or false.
    var expenseType by rememberSaveable { mutableStateOf("") }
    var expenseFields by rememberSaveable { mutableStateOf("") }
    var editingField by rememberSaveable { mutableStateOf("") }
    var editorOpen by rememberSaveable { mutableStateOf(false) }
    LazyColumn {
        item {
            Row {
                Text(
                    fieldLabel(state, "APPLICATION", "detailsJson", "申请明细", ""),
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.titleLarge
                )
                // Sets the field key before raising the open flag, so the key is already in place
                // when the flag turns true.
                TextButton({
                    editingField = "detailsJson"
                    editorOpen = true
                }) { DesktopText("编辑") }
            }
        }
        item {
            Row {
                Text(
                    fieldLabel(state, "APPLICATION", "tripsJson", "行程信息", ""),
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.titleLarge
                )
                TextButton({
                    editingField = "tripsJson"
                    editorOpen = true
                }) { DesktopText("编辑") }
            }
        }
        item {
            // The panel title is typeLabel's text for the current expenseType, followed by a fixed
            // suffix.
            Panel(typeLabel(state, expenseType) + "信息") {
                // The form is given the whole field string and a setter, so its edits replace
                // expenseFields wholesale.
                DynamicFormFields(state, "EXPENSE", expenseFields, { expenseFields = it }, expenseType, true)
            }
        }
    }
}

@Composable
internal fun InvoiceEditor(state: AppUiState) {
    // The two values are independent and start empty; each field is keyed under "INVOICE" and
    // given its own fallback label.
    var typeCode by rememberSaveable { mutableStateOf("") }
    var checkCode by rememberSaveable { mutableStateOf("") }
    LazyColumn {
        item {
            Panel("验真辅助信息") {
                DynamicFormField(state, "INVOICE", "typeCode", "生态发票类型编码（如已识别）", typeCode, { typeCode = it })
                DynamicFormField(state, "INVOICE", "checkCode", "校验码（选填）", checkCode, { checkCode = it })
            }
        }
    }
}
