/*
 * Forwards each call to the top-level function of the same name in app.assistant2.
 */
package app.assistant2

import app.ai.AiConfig

/** The view model's handle on the AI functions of Assistant.kt. */
class AssistantAiClient {
    /**
     * The choice of overload depends on mimeType.
     */
    fun requestChatReply(
        config: AiConfig,
        key: CharArray,
        prompt: String,
        imageBytes: ByteArray? = null,
        mimeType: String? = null,
        expectJson: Boolean = false,
        history: List<AiChatTurn> = emptyList(),
    ): AiResponse = if (mimeType == null) {
        // With no mime type, the call goes to the overload that takes no mimeType, and expectJson
        // is passed as jsonMode.
        requestChatReply(config, key, prompt, imageBytes, jsonMode = expectJson, history = history)
    } else {
        // With a mime type, every argument is passed in order to the full overload.
        app.assistant2.requestChatReply(config, key, prompt, imageBytes, mimeType, expectJson, history)
    }

    fun cleanReply(value: String): String = app.assistant2.cleanReply(value)

    fun parseReceipt(content: String, sourceUri: String): ReceiptResult = app.assistant2.parseReceipt(content, sourceUri)
}
