package app.assistant2

/** Version of each business record by id, as a proposal's references are checked against it. */
data class CacheState(
    val expenseVersions: Map<String, Int>,
    val invoiceVersions: Map<String, Int>,
    val claimVersions: Map<String, Int>,
    val applicationVersions: Map<String, Int>,
    val ruleVersions: Map<String, Int>,
)
