package app.expense.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.assistant.AppUiState
import app.claim2.ExpenseSupport

import org.json.JSONObject

// Written from the calls of ExpenseEditorContent.kt (ExpenseEditor, InvoiceEditor).

/** The panel title of an expense type: the type's own name, "费用" while none is picked. */
fun typeLabel(state: AppUiState, type: String): String = type.ifBlank { "费用" }

/** The configured fields of [scope] for [typeId], each a [DynamicFormField] over its key in the JSON object [json]. */
@Composable
fun DynamicFormFields(state: AppUiState, scope: String, json: String, onChange: (String) -> Unit, typeId: String, editable: Boolean) {
    val values = runCatching { JSONObject(json) }.getOrDefault(JSONObject())
    ExpenseSupport.getOptionsFor(state, scope, typeId).filter { it.enabled }.forEach { field ->
        if (editable) {
            DynamicFormField(state, scope, field.key, field.label, values.optString(field.key)) {
                onChange(JSONObject(values.toString()).put(field.key, it).toString())
            }
        } else {
            Text(field.label + "：" + values.optString(field.key))
        }
    }
}

/** One text field of [scope], labelled as the space's form configuration names [key], else [defaultLabel]. */
@Composable
fun DynamicFormField(state: AppUiState, scope: String, key: String, defaultLabel: String, value: String, onChange: (String) -> Unit) =
    OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), label = { Text(app.labels.fieldLabel(state, scope, key, defaultLabel, "")) })
