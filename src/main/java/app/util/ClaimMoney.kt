package app.util

import java.math.BigDecimal

/** Money shown from whole cents. */
object ClaimMoney {
    fun format(cents: Long): String = BigDecimal.valueOf(cents, 2).toPlainString()
}
