/*
 * Describes one prepared expense export. kindLabel checks originalBackup before pdf, so a backup
 * that also has pdf set still gets the backup label.
 */
package app.export

import java.io.File

data class PreparedExpenseExport(
    val file: File,
    val period: String,
    val rowCount: Int,
    val pdf: Boolean,
    val scope: String,
    val generation: Long,
    val saving: Boolean,
    val notice: String?,
    val originalBackup: Boolean,
) {
    val kindLabel: String get() = if (originalBackup) "原文件备份" else if (pdf) "费用摘要" else "费用明细"
}
