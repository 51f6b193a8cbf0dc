/*
 * Renders one block of an invoice detail screen into the given Composer, with page choosing the
 * block. The blocks are the number text, a summary card, seller and buyer rows, source and
 * verification rows, titled sections around those rows, a source chip, and for any other page a
 * list-style card. Pages 3 and 5 build a new instance for pages 2 and 4 and hand it to
 * MoneyFormat.section, so the row pages double as section bodies.
 */
package app.expense.ui

import androidx.compose.material3.Text
import app.claim.InvoiceEntity
import app.expense.sourceLabel
import app.expense.sourceLabelWithPage
import s0.compose
import androidx.compose.runtime.Composer

// 发票详情各区块的内容，按 page 选择：票号按钮文字、详情卡片、购销方、识别与验真等。
class InvoiceDetailContent(
    val invoice: InvoiceEntity,
    val page: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (composer as Composer).compose { when (page) {
            // A blank number, including a whitespace-only one, falls back to the placeholder
            // label.
            0 -> Text(invoice.number.ifBlank { "待确认票号" })
            // Status is APPROVED only when verificationCode equals the VER00000 constant exactly.
            // Any other code gives SUBMITTED and the pending label. The card subtitle here is the
            // formatted invoice type.
            1 -> MoneyFormat.detailCard(AppTheme.colors(), invoice.number.ifBlank { "待确认票号" }, invoice.amountCents, if (invoice.verificationCode == "VER00000") "APPROVED" else "SUBMITTED", MoneyFormat.formatInvoiceType(invoice.type), if (invoice.verificationCode == "VER00000") "验真通过" else "待确认验真", entries = listOf(Pair("发票代码", invoice.invoiceCode), Pair("开票日期", invoice.date), Pair("税额", MoneyFormat.formatMoney(invoice.taxCents))))
            2 -> {
                MoneyFormat.detailRow("销售方", invoice.seller)
                MoneyFormat.detailRow("购买方", invoice.buyer)
                MoneyFormat.detailRow("购买方税号", invoice.buyerTaxNo)
            }
            // Wraps page 2's three rows in a headed section; page 2 by itself renders the same
            // rows with no heading.
            3 -> MoneyFormat.section("购销方", InvoiceDetailContent(invoice, 2))
            4 -> {
                MoneyFormat.detailRow("来源", sourceLabelWithPage(invoice.source))
                MoneyFormat.detailRow("验真结论", invoice.verificationMessage)
            }
            5 -> MoneyFormat.section("识别与验真", InvoiceDetailContent(invoice, 4))
            // The chip joins the paged source label and the verification message with a middle
            // dot.
            6 -> MoneyFormat.chip("${sourceLabelWithPage(invoice.source)} · ${invoice.verificationMessage}")
            else -> {
                val colors = AppTheme.colors()
                val number = invoice.number.ifBlank { "待确认票号" }
                // This page uses sourceLabel, while pages 4 and 6 use sourceLabelWithPage.
                val sourceLabel = sourceLabel(invoice.source)
                // The invoice counts as linked whenever expenseId is non-null; the id's value is
                // not checked.
                val linkLabel = if (invoice.expenseId == null) "未关联" else "已关联费用"
                val subtitle = "$sourceLabel · $linkLabel"
                val amountCents = invoice.amountCents
                // Applies the same VER00000 rule as page 1, but the subtitle built above shows
                // source and link state rather than invoice type.
                val status = if (invoice.verificationCode == "VER00000") "APPROVED" else "SUBMITTED"
                val statusLabel = if (invoice.verificationCode == "VER00000") "验真通过" else "待确认验真"
                val entries = listOf(Pair("开票日期", invoice.date), Pair("销售方", invoice.seller), Pair("购买方", invoice.buyer), Pair("验真结论", invoice.verificationMessage))
                MoneyFormat.detailCard(colors, number, amountCents, status, subtitle, statusLabel, entries = entries)
            }
        } }
        return Unit
    }
}
