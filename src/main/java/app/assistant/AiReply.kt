package app.assistant

/** Who wrote a chat message; stored by name ("USER", "ASSISTANT"). */
enum class AiReply { USER, ASSISTANT }
