package app.expense

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import s0.compose

/** A labelled text field with a hint line, as the decompiled dialogs call it with an explicit composer. */
object TextInputs {
    @JvmStatic
    fun field(label: String, value: String, onChange: (String) -> Unit, hint: String?, singleLine: Boolean, minLines: Int, readOnly: Boolean,
              keyboard: KeyboardOptions?, trailing: Any?, error: Boolean, composer: Composer, changed: Int, defaults: Int) =
        composer.compose {
            OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text(label) },
                supportingText = hint?.let { { Text(it) } }, isError = error, keyboardOptions = keyboard ?: KeyboardOptions.Default,
                singleLine = singleLine, minLines = minLines.coerceAtLeast(1))
        }
}
