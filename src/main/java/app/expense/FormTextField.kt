package app.expense

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** A labelled single-line field with an optional leading [icon]. */
@Composable
fun FormTextField(label: String, value: String, onValueChange: (String) -> Unit, icon: ImageVector? = null) =
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true,
        leadingIcon = icon?.let { { Icon(it, null) } })
