package app.expense.widgets

import androidx.compose.runtime.Composer

/** The dialog text field with a hint (the first commit's InputWithHintComposable). */
object DialogFields {
    @JvmStatic
    fun inputWithHint(label: String?, value: String?, onChange: (String) -> Unit, hint: String?, readOnly: Boolean, maxLines: Int, multiline: Boolean,
                      composer: Composer, changed: Int, defaults: Int) =
        app.expense.inputWithHint(label, value, onChange, hint, readOnly, maxLines, multiline, composer, changed, defaults)
}
