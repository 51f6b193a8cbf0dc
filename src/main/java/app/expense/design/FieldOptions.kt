package app.expense.design

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType

/** Keyboard options of the form fields. */
object FieldOptions {
    @JvmStatic fun amount(): KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
}
