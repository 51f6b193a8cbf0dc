package app.assistant

/** 模型可用状态。 */
data class EnterpriseAiService(
    val mode: String = "local",
    val available: Boolean = false,
    val reason: String = "",
    val baseUrl: String = "",
    val model: String = "",
    val configVersion: Int = 0,
    val verifiedAt: Long = 0L,
)
