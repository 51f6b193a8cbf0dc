package app.expense.ui

/**
 * Every field defaults to null, so DocumentFilter() carries no values.
 */
data class DocumentFilter(
    val status: String? = null,
    val category: String? = null,
    val period: String? = null,
)
