package app.expense.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation

/** The password change form's state: whether the change is being sent. */
data class ChangePasswordUiState(val loading: Boolean = false)

/** A labelled, masked password field. */
@Composable
fun PasswordInput(label: String, value: String, onValueChange: (String) -> Unit) =
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true,
        visualTransformation = PasswordVisualTransformation())

@Composable
fun ChangePasswordButtonLabel() = Text("修改密码")
