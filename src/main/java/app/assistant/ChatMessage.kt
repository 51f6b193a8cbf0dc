/*
 * Holds one chat entry with its author, text, optional source, time, action fields and query page.
 */
package app.assistant

import org.json.JSONObject

data class ChatMessage(
    val id: String,
    val author: AiReply,
    val content: String,
    val source: String?,
    val createdAt: Long,
    val actionState: String?,
    val actionKind: String?,
    val queryPage: JSONObject?,
)
