/*
 * Pairs an answer string with a raw string; both are required.
 */
package app.assistant2

data class AiResponse(
    val answer: String,
    val raw: String
)
