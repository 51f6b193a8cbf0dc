package app.expense

import app.claim.ExpenseEntity
import java.io.Writer
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId

// The CSV detail export (written from ExportFileWriter's call): one row per expense, type names
// resolved by the row mapper, with the note and extension fields the PDF summary leaves out.
fun writeExpenseCsv(rows: List<ExpenseEntity>, writer: Writer, rowMapper: (Any?) -> Any?) {
    fun cell(value: String) = if (value.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) "\"" + value.replace("\"", "\"\"") + "\"" else value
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
        ).joinToString(",") { cell(it) } + "\r\n")
    }
}
