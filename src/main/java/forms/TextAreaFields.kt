/*
 * Shows a full-width Material 3 OutlinedTextField, run through composer.compose, with the label
 * and placeholder as plain Text slots. The caller owns the value and must feed each onValueChange
 * result back in as value.
 */
package forms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import s0.compose

/** A labelled multi-line field with a placeholder (ui/AiAssistantContent.kt); written from its call. */
object TextAreaFields {
    @JvmStatic
    fun TextArea(label: String, value: String, onValueChange: (String) -> Unit, placeholder: String, readOnly: Boolean, minLines: Int, isError: Boolean,
                 composer: Composer, changed: Int, default: Int) = composer.compose {
        OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), readOnly = readOnly, label = { Text(label) },
            placeholder = { Text(placeholder) }, isError = isError, minLines = minLines)
    }
}
