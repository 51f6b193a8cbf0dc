/*
 * Holds an AI service base URL, model name and key-presence flag.
 */
package app.ai

data class AiConfig(
    val baseUrl: String,
    val model: String,
    val hasKey: Boolean
)
