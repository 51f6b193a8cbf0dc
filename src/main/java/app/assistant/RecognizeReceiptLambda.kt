/*
 * Sends receipt image bytes with a fixed JSON-only prompt to the configured AI chat client, then
 * parses the raw reply into a ReceiptResult tied to the source URI. A missing API key throws
 * before any request is made.
 */
package app.assistant

import app.assistant2.ReceiptResult

class RecognizeReceiptLambda(
    private val viewModel: WorkspaceViewModel,
    private val imageBytes: ByteArray,
    private val sourceUri: String
) {
    suspend operator fun invoke(): ReceiptResult {
        val config = viewModel.aiConfigStore.loadConfig()
        val apiKey = viewModel.aiConfigStore.getApiKey()
            ?: error("请先配置 DeepSeek Key")
        // The prompt asks for amounts as integer cents and for unknown fields to be left empty and
        // listed in missing_fields; the mime type is always image/jpeg, whatever the bytes hold.
        val text = viewModel.aiClient.requestChatReply(
            config,
            apiKey,
            """
                识别这张票据，并只返回 JSON：
                {
                  "answer":"简短说明",
                  "receipt":{
                    "category":"交通/餐饮/住宿/办公/其他之一",
                    "merchant":"商户或收款方",
                    "amount_cents":12345,
                    "invoice_number":"票号，没有则空字符串",
                    "invoice_type":"DIGITAL/ELECTRONIC/PAPER/NO_INVOICE/UNSPECIFIED 之一",
                    "note":"用途摘要",
                    "confidence":0.0,
                    "missing_fields":["无法确认的字段名"]
                  }
                }
                金额必须使用人民币分的整数。无法确认时不要猜，字段留空并加入 missing_fields。
            """.trimIndent(),
            imageBytes = imageBytes,
            mimeType = "image/jpeg",
            expectJson = true
        ).raw
        // Parsing works on the raw reply text, not on a pre-parsed object.
        return viewModel.aiClient.parseReceipt(text, sourceUri)
    }
}
