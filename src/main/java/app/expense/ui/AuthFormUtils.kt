package app.expense.ui

/** Written from DetailTextContent kind 1: a text as shown, a blank one as our own "not filled in" label. */
object AuthFormUtils {
    /** Read (and unused) by InvoiceRegistration and SubmitAction2 before their calls. */
    @JvmField val list: List<Any?> = emptyList()

    @JvmStatic fun toDisplayText(text: String?): String = text?.trim().orEmpty().ifBlank { "未填写" }
}
