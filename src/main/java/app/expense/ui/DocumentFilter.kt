package app.expense.ui

/**
 * Every field defaults to null, so DocumentFilter() carries no values.
 */
data class DocumentFilter(
    val status: String? = null,
    val category: String? = null,
    val period: String? = null,
    // The tab texts TabSelectAction shows with the filter.
    val title: String? = null,
    val subtitle: String? = null,
    val badge: String? = null,
    // The document number and merchant ActionTask kind 4 opens the expenses tab with.
    val docNo: String? = null,
    val merchant: String? = null,
) {
    companion object {
        /** ClaimRequestAction's copy: [value] for the one filter (status, category, period) left out of [mask]. */
        @JvmStatic
        fun copy(filter: DocumentFilter, value: String?, mask: Int): DocumentFilter = filter.copy(
            status = if (mask and 1 != 0) filter.status else value,
            category = if (mask and 2 != 0) filter.category else value,
            period = if (mask and 4 != 0) filter.period else value,
        )
    }
}
