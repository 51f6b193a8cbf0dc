/*
 * Stores pending actions with a session id and a state, and restores them. Restoring runs
 * ActionParser.parseAction again, so stored actions get the same checks and money normalization as
 * fresh ones. Any failure gives null instead of an exception.
 */
package app.assistant2

import org.json.JSONObject

internal object PendingActionStore {

    val VALID_STATES = setOf("PENDING", "CONFIRMED", "DISMISSED", "SUPERSEDED", "EXPIRED", "LOST")

    /**
     * 从持久化 payload_json 还原动作；结构坏损返回 null。
     */
    fun parseStoredAction(payloadJson: String?): AssistantAction? {
        if (payloadJson.isNullOrBlank()) return null
        return runCatching {
            ActionParser.parseAction(JSONObject(payloadJson).getJSONObject("action").toString())
        }.getOrNull()
    }

    /**
     * A newly stored action is always written with state PENDING.
     */
    fun toStoredJson(action: AssistantAction, sessionId: String?): String =
        JSONObject()
            .put("sessionId", sessionId ?: JSONObject.NULL)
            .put("state", "PENDING")
            .put(
                "action",
                JSONObject()
                    .put("kind", action.kind)
                    .put("title", action.title)
                    .put("payload", action.payload)
                    .put("explanation", action.explanation)
            )
            .toString()

    fun parseStoredState(payloadJson: String?): String? {
        if (payloadJson.isNullOrBlank()) return null
        // A missing state or one outside VALID_STATES returns null.
        return runCatching { JSONObject(payloadJson).optString("state") }
            .getOrNull()
            ?.takeIf { it in VALID_STATES }
    }

}
