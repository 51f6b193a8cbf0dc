/*
 * Turns a recognition service's JSON response into InvoiceEntity rows tied to one expense, source
 * URI and file hash. parseInvoices checks the response code first and turns failures into
 * user-facing messages through errorMessageForCode. It then reads each item's details, normalizing
 * dates to ISO form and amounts to cents through parseAmountToCents.
 */
package app.expense

import app.claim.InvoiceEntity
import org.json.JSONObject
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.regex.Pattern

object InvoiceParser {
    // ── 金额与错误消息 ─────────────────────────────────────────────────

    fun parseAmountToCents(amount: String): Long =
        runCatching { BigDecimal(amount).movePointRight(2).longValueExact() }.getOrDefault(0L)

    /**
     * Unlisted codes fall through to a generic message that includes the raw code.
     */
    fun errorMessageForCode(code: String): String = when (code) {
        "SYS00002" -> "票据参数不完整，请核对文件和票面信息"
        "SYS00004" -> "发票服务认证失败，请联系管理员检查服务端配置"
        "SYS00006" -> "服务时间不同步，请稍后重试"
        "SYS00013" -> "当前企业未开通此接口或额度已用完，请联系管理员"
        "SRV10006" -> "无法识别文件，请上传清晰且完整的发票图片或 PDF"
        else -> "发票服务返回 $code，请稍后重试或手工录入"
    }

    // ── 响应解析 ──────────────────────────────────────────────────────────────

    fun parseInvoices(expenseId: String, uri: String, hash: String, result: JSONObject): ArrayList<InvoiceEntity> {
        // Any code other than the success value aborts the whole batch with the mapped message. A
        // missing code reads as an empty string and fails the same way.
        if (result.optString("code") != "000000") throw IllegalArgumentException(errorMessageForCode(result.optString("code")))
        val data = result.optJSONObject("data") ?: throw IllegalStateException("接口未返回识别结果")
        val invoices = data.optJSONArray("invoices") ?: throw IllegalStateException("没有识别到发票，请重新拍摄或手工录入")
        // Zero items, or more than 50, are rejected, so a returned list always holds 1 to 50
        // entities.
        if (invoices.length() !in 1..50) throw IllegalArgumentException("未识别到有效发票或数量超过单次上限")
        return (0 until invoices.length()).mapTo(ArrayList<InvoiceEntity>(invoices.length())) { index ->
            val item = invoices.getJSONObject(index)
            // Missing details fall back to an empty object, so every text field reads as empty and
            // both amounts become 0.
            val detail = item.optJSONObject("details") ?: JSONObject()
            val typeDescription = item.optString("type_desc")
            val invoiceDate = detail.optString("invoice_date")
            val isoDate = runCatching {
                // Exactly eight digits parse as yyyyMMdd, and anything else as ISO yyyy-MM-dd. An
                // empty or unparsable date becomes an empty string rather than failing the item.
                val parsed = if (Pattern.compile("[0-9]{8}").matcher(invoiceDate).matches()) {
                    LocalDate.parse(
                        invoiceDate,
                        DateTimeFormatter.BASIC_ISO_DATE
                    )
                } else {
                    LocalDate.parse(invoiceDate)
                }
                parsed.toString()
            }.getOrDefault("")
            // Amounts go through parseAmountToCents: "12.34" gives 1234 cents. "12.345" or an
            // empty string gives 0, because longValueExact rejects a leftover fraction and
            // BigDecimal rejects blank input.
            InvoiceEntity(
                expenseId = expenseId,
                number = detail.optString("invoice_number"),
                invoiceCode = detail.optString("invoice_code"),
                type = when {
                    // This check runs before the "电子" check, so a description that holds both a
                    // digital marker and "电子" maps to DIGITAL.
                    typeDescription.contains("数电") || typeDescription.contains("数字化") -> "DIGITAL"
                    typeDescription.contains("电子") -> "ELECTRONIC"
                    else -> "UNSPECIFIED"
                },
                typeCode = item.optString("type_code", item.optString("invoice_type_code")),
                amountCents = parseAmountToCents(detail.optString("total_amount")),
                date = isoDate,
                seller = detail.optString("seller_name"),
                buyer = detail.optString("buyer_name"),
                buyerTaxNo = detail.optString("buyer_tax_no"),
                taxCents = parseAmountToCents(detail.optString("tax_amount")),
                checkCode = detail.optString("check_code"),
                sourceUri = uri,
                fileHash = hash,
                verificationCode = item.optString("verified_result_code", "UNVERIFIED"),
                verificationMessage = item.optString("verified_result_desc", "尚未验真"),
                requestCode = data.optString("request_code"),
                source = "发票服务（测试环境）",
                detailsJson = detail.toString(),
            )
        }
    }

}
