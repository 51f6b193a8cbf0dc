package app.expense.ui

/** Written from DetailTextContent kind 1: a text as shown, a blank one as our own "not filled in" label. */
object AuthFormUtils {
    @JvmStatic fun toDisplayText(text: String?): String = text?.trim().orEmpty().ifBlank { "未填写" }
}
