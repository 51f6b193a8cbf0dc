/*
 * Holds one chat message as a role and its text.
 */
package app.assistant2

data class AiChatTurn(
    val role: String,
    val content: String
)
