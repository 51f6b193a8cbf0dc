package app.util

import java.math.BigDecimal

// Money text for audit summaries (written from its callers).
object ClaimMoney {
    fun format(cents: Long): String = "¥" + BigDecimal.valueOf(cents, 2).toPlainString()
}
