/*
 * Writes the given expense rows to a fresh PDF summary or UTF-8 CSV file under the cache directory
 * and returns that file. Older exports are pruned first.
 */
package app.assistant

import app.claim.ExpenseEntity
import app.export.ReceiptFiles
import app.expense.writeExpenseCsv
import java.io.File
import java.util.UUID

internal class ExportFileWriter(
    private val context: ReceiptFiles,
    private val rows: ArrayList<ExpenseEntity>,
    private val title: String,
    private val period: String,
    private val pdf: Boolean,
    state: AppUiState,
) {
    private val rowMapper = ClaimRowMapper(state, 1)

    operator fun invoke(): File {
        // Both checks throw IllegalArgumentException, so only 1 to 100,000 rows are accepted.
        require(rows.isNotEmpty()) { "所选期间暂无费用，请调整期间再导出" }
        require(rows.size <= 100_000) { "本次导出数据过多，请缩小期间范围" }
        val dir = File(context.context.cacheDir, "expense-exports").apply { mkdirs() }
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so each export deletes files older than one day,
        // and a null listing skips pruning.
        val cutoff = System.currentTimeMillis() - 24 * 60 * 60 * 1000
        dir.listFiles()
            ?.filter { it.isFile && it.lastModified() < cutoff }
            ?.forEach { it.delete() }
        // A random UUID name keeps concurrent exports from overwriting each other.
        val file = File(dir, "expense-${UUID.randomUUID()}." + if (pdf) "pdf" else "csv")
        try {
            if (pdf) {
                ReceiptFiles.writePdfSummary(file, rows, title, period, rowMapper)
            } else {
                file.bufferedWriter(Charsets.UTF_8).use {
                    writeExpenseCsv(rows, it, rowMapper)
                }
            }
        } catch (e: Exception) {
            // A failed write removes the partial file before rethrowing.
            file.delete()
            throw e
        }
        return file
    }
}
