package app.expense

import app.claim.ExpenseEntity
import java.io.Writer
import java.math.BigDecimal
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

// The CSV detail export (written from ExportFileWriter's call): one row per expense, type names
// resolved by the row mapper, with the note and extension fields the PDF summary leaves out.
fun writeExpenseCsv(rows: List<ExpenseEntity>, writer: Writer, rowMapper: (Any?) -> Any?) {
    writer.write("\uFEFF发生日期,费用类型,商户,金额（元）,币种,状态,发票号码,备注,扩展字段\r\n")
    for (expense in rows) {
        val status = mapOf("AVAILABLE" to "待报销", "CLAIMED" to "已关联报销")[expense.status] ?: expense.status
        writer.write(listOf(
            Instant.ofEpochMilli(expense.occurredAt).atZone(ZoneId.systemDefault()).toLocalDate().toString(),
            rowMapper(expense.category) as String,
            expense.merchant,
            BigDecimal.valueOf(expense.amountCents, 2).toPlainString(),
            expense.currency,
            status,
            expense.invoiceNumber.orEmpty(),
            expense.note,
            expense.fieldsJson,
        ).joinToString(",") { it.escapeCsvField() } + "\r\n")
    }
}

/** One CSV cell: quoted, with doubled quotes, when it holds a comma, quote or line break. */
fun String.escapeCsvField(): String = if (any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"" + replace("\"", "\"\"") + "\"" else this

/** Whether an expense date falls in an export period (month, quarter = the last three months, year, all) as of a day. */
fun isInPeriod(date: Long, period: String, asOf: LocalDate): Boolean {
    val day = Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault()).toLocalDate()
    return when (period) {
        "month" -> day.year == asOf.year && day.month == asOf.month
        "quarter" -> !day.isBefore(asOf.withDayOfMonth(1).minusMonths(2)) && !day.isAfter(asOf)
        "year" -> day.year == asOf.year
        "all" -> true
        else -> false
    }
}

@JvmName("isDateInPeriod")
fun Long.isInPeriod(period: String, asOf: LocalDate): Boolean = isInPeriod(this, period, asOf)
