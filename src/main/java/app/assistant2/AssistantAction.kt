/*
 * Parsed action; ActionParser normalizes its mutable JSONObject payload in place.
 */
package app.assistant2

import org.json.JSONObject

data class AssistantAction(
    val kind: String,
    val title: String,
    val payload: JSONObject,
    val explanation: String
)
