package app.claim2

import org.json.JSONObject

/**
 * With the defaults this is version 1, with no expense types, forms or workflows.
 */
internal data class EnterpriseConfiguration(
    val version: Long = 1L,
    val expenseTypes: List<JSONObject> = emptyList(),
    val forms: Map<String, JSONObject> = emptyMap(),
    val workflows: Map<String, JSONObject> = emptyMap()
)
