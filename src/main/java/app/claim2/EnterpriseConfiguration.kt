/*
 * Versioned expense types, forms and workflows; every property has a default, with version
 * starting at 1.
 */
package app.claim2

data class EnterpriseConfiguration(
    val version: Long = 1L,
    val expenseTypes: List<ExpenseTypeDef> = emptyList(),
    val forms: Map<String, List<ConfigField>> = emptyMap(),
    val workflows: Map<String, List<String>> = emptyMap()
)
