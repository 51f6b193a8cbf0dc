package app.assistant

/** Whether AI can be used now, and the service or the reason behind it. */
data class AiAvailability(
    @JvmField val enabled: Boolean = false,
    @JvmField val reason: String = "",
    @JvmField val detail: String = "",
    @JvmField val baseUrl: String = "",
    @JvmField val model: String = "",
    @JvmField val code: Int = 0,
    @JvmField val provider: String = "",
    @JvmField val configVersion: Int = 0,
)
