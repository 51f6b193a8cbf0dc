/*
 * Pairs an assistant action with an id and an optional session id.
 */
package app.assistant

import app.assistant2.AssistantAction

data class Staged(
    val action: AssistantAction,
    val id: String,
    val sessionId: String?
)
