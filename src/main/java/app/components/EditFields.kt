package app.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.assistant.AppUiState
import app.labels.fieldLabel

// The editors' text fields, written from their calls in InvoiceFormContent.kt.

/** A text field labelled as the form configuration names [key] of [scope]. */
@Composable
fun EditTextField(state: AppUiState, scope: String, key: String, defaultLabel: String, value: String, onValueChange: (String) -> Unit, numeric: Boolean = false) =
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(fieldLabel(state, scope, key, defaultLabel, "")) },
        keyboardOptions = if (numeric) KeyboardOptions(keyboardType = KeyboardType.Decimal) else KeyboardOptions.Default)

/** A date field (yyyy-MM-dd as text). */
@Composable
fun EditDateField(label: String, value: String, onValueChange: (String) -> Unit) =
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) })
