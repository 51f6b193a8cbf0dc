package app.expense

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A date (with the time when [withTime]) typed as text in the form the value is kept. */
@Composable
fun DateTimeField(label: String, value: String, withTime: Boolean, onValueChange: (String) -> Unit) =
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true,
        placeholder = { Text(if (withTime) "yyyy-MM-dd HH:mm" else "yyyy-MM-dd") })
