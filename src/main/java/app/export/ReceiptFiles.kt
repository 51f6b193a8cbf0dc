/*
 * Copies user-picked receipts into app-private storage, opens stored attachments in a preview
 * screen, and renders expenses as a paged PDF summary. importAttachment checks the MIME type, the
 * declared size and the free space, then streams the content into a randomly named file under
 * filesDir/receipts while hashing it with SHA-256. It deletes the partial file on any failure.
 * Camera and stored files use the same FileProvider authority, and openAttachment accepts only
 * URIs under it. writePdfSummary draws a header, up to 18 table rows and a footer on each page,
 * with every string going through drawLabel and drawEllipsizedText, which share one mutable
 * TextPaint.
 */
package app.export

import android.app.Application
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.ai.StoredFile
import app.claim.Expense
import com.smd.aiexpense.ui.FilePreviewActivity
import java.io.File
import java.math.BigDecimal
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID

internal class ReceiptFiles(
    val context: Application,
) {
    /**
     * Only the directory is created here; the JPEG under cacheDir/camera gets its bytes from
     * whoever writes to the returned URI.
     */
    fun createCameraUri(): Uri {
        val receiptDirectory = File(context.cacheDir, "camera")
        receiptDirectory.mkdirs()
        return FileProvider.getUriForFile(context, "${context.packageName}.files", File(receiptDirectory, "${UUID.randomUUID()}.jpg"))
    }

    fun importAttachment(uri: Uri): StoredFile {
        val resolver = context.contentResolver
        // A missing type falls back to octet-stream, which then fails the allow-list check below.
        val mimeType = resolver.getType(uri) ?: "application/octet-stream"
        require(mimeType in setOf("image/jpeg", "image/png", "image/webp", "application/pdf")) { "请选择 JPG、PNG、WebP 图片或 PDF" }
        // Name and size are both optional: a null cursor, an empty cursor or a missing column
        // leaves the matching value null.
        val metadata = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) return@use null
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            Pair(
                nameIndex.takeIf { it >= 0 }?.let(cursor::getString),
                sizeIndex.takeIf { it >= 0 && !cursor.isNull(it) }?.let(cursor::getLong),
            )
        }
        val displayName = metadata?.first ?: "附件"
        // An unknown or negative size becomes 0, so this check passes and the byte count during
        // the copy enforces the 64 MiB cap instead.
        val declaredSize = metadata?.second?.takeIf { it >= 0 } ?: 0L
        require(declaredSize <= 64 * 1_048_576) { "单个原件超过 64 MiB，请选择较小的文件" }
        // The else branch cannot be reached after the allow-list check, but a when on a String
        // needs it to be exhaustive.
        val extension = when (mimeType) {
            "image/jpeg" -> "jpg"
            "image/png" -> "png"
            "image/webp" -> "webp"
            "application/pdf" -> "pdf"
            else -> "jpg"
        }
        val receiptDirectory = File(context.filesDir, "receipts")
        receiptDirectory.mkdirs()
        // Leave a reserve of free space on the device after the copy.
        val retainedBytes = 8 * 1_048_576L
        // Example: 100 MiB usable leaves 92 MiB available. Under 8 MiB usable clamps to 0, and the
        // require rejects the import.
        val availableBytes = receiptDirectory.usableSpace.minus(retainedBytes).coerceAtLeast(0)
        require(availableBytes > 0 && declaredSize <= availableBytes) { "设备空间不足，请释放空间后重试" }
        val destination = File(receiptDirectory, "${UUID.randomUUID()}.$extension")
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            // The size and space limits are checked again for each chunk because the declared size
            // may be absent or wrong. A failing require throws out of the loop, closes both
            // streams and reaches the catch.
            val copied = resolver.openInputStream(uri)?.use { input ->
                var total = 0L
                destination.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        total += read
                        require(total <= 64 * 1_048_576) { "单个原件超过 64 MiB，请选择较小的文件" }
                        require(total <= availableBytes) { "设备空间不足，请释放空间后重试" }
                        digest.update(buffer, 0, read)
                        output.write(buffer, 0, read)
                    }
                }
                total
            } ?: error("无法读取文件，请重新选择")
            // A zero-byte copy is rejected, and the catch then deletes the empty destination file.
            require(copied > 0) { "文件为空，请重新选择" }
            // The returned uri points at the private copy through this app's FileProvider
            // authority, which matches the prefix openAttachment requires.
            val stored = FileProvider.getUriForFile(context, "${context.packageName}.files", destination).toString()
            return StoredFile(
                uri = stored,
                name = displayName.take(100),
                mime = mimeType,
                size = copied,
                hash = digest.digest().joinToString("") { "%02x".format(it) },
            )
        } catch (exception: Exception) {
            // Removes a partial or empty copy before rethrowing, so a failed import leaves no file
            // in receipts.
            destination.delete()
            throw exception
        }
    }
    fun openAttachment(uri: String, mimeType: String?) {
        val prefix = "content://${context.packageName}.files/"
        // Any URI outside this app's FileProvider authority is refused with the message asking the
        // user to add the file again.
        require(uri.startsWith(prefix)) { "历史附件访问已失效，请重新添加文件" }
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the Application
        // context. When no MIME type is passed, the resolver is asked for one.
        context.startActivity(Intent(context, FilePreviewActivity::class.java).setDataAndType(Uri.parse(uri), mimeType ?: context.contentResolver.getType(Uri.parse(uri))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        /**
         * Page size in PDF points, A4 at 72 per inch; all layout offsets below are absolute
         * positions on this page.
         */
        const val PageWidth = 595
        const val PageHeight = 842
        const val PageMargin = 36F
        /**
         * Rows start at y=140 and are 33 points tall, so 18 rows end at y=734, above the footer
         * baseline at 781.
         */
        const val RowsPerPage = 18
        const val TopInk = 0xFF12366B.toInt()
        /**
         * Builds every page in memory before writing file. Each draw call sets the paint's color
         * and size first, because one TextPaint is shared across all of them.
         */
        fun writePdfSummary(
            file: File,
            expenses: ArrayList<Expense>,
            scopeLabel: String,
            periodLabel: String,
            labels: (Any?) -> Any?,
        ) {
            val document = PdfDocument()
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            val pageContentWidth = PageWidth - 2 * PageMargin
            // Ceiling division with a floor of one page: 0 expenses gives 1 page with only the
            // headers, and 19 expenses give 2 pages.
            val pages = maxOf(1, (expenses.size + RowsPerPage - 1) / RowsPerPage)
            val generatedAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            // amountCents with scale 2 gives exact yuan (12345 becomes 123.45), so the BigDecimal
            // sum stays exact.
            val totalAmount = expenses.fold(BigDecimal.ZERO) { total, expense ->
                total + BigDecimal.valueOf(expense.amountCents, 2)
            }.toPlainString()
            // The finally block closes the document even when drawing or writing throws.
            try {
                for (pageNumber in 1..pages) {
                    val page = document.startPage(PdfDocument.PageInfo.Builder(PageWidth, PageHeight, pageNumber).create())
                    val canvas = page.canvas
                    canvas.drawColor(Color.WHITE)

                    drawEllipsizedText(paint, canvas, "AI报销 · 费用分析摘要", PageMargin, PageMargin + 12F, pageContentWidth, 22F, TopInk)
                    drawLabel(paint, canvas, "数据来源  $scopeLabel", PageMargin, PageMargin + 36F, pageContentWidth)
                    drawLabel(paint, canvas, "期间  $periodLabel    费用 ${expenses.size} 笔    合计 CNY $totalAmount", PageMargin, PageMargin + 58F, pageContentWidth)

                    // Each label is ellipsized to a width that ends before the next column's x.
                    // For example, the date starts at +7 with width 68, ending at +75, before +79.
                    val columns = floatArrayOf(PageMargin + 7F, PageMargin + 79F, PageMargin + 177F, PageMargin + 371F, PageMargin + 467F, PageMargin + 523F)
                    paint.color = 0xFFE4ECF9.toInt()
                    // Fills the header band. The next drawLabel resets paint.color, so the band
                    // color does not carry into the text.
                    canvas.drawRect(PageMargin, PageMargin + 77F, PageMargin + pageContentWidth, PageMargin + 103F, paint)
                    drawLabel(paint, canvas, "发生日期", columns[0], PageMargin + 94F, 66F)
                    drawLabel(paint, canvas, "费用类型", columns[1], PageMargin + 94F, 90F)
                    drawLabel(paint, canvas, "商户", columns[2], PageMargin + 94F, 179F)
                    drawLabel(paint, canvas, "金额（元）", columns[3], PageMargin + 94F, 90F)
                    drawLabel(paint, canvas, "状态", columns[4], PageMargin + 94F, 50F)

                    // Takes this page's rows. For example, page 2 of 40 expenses covers indices 18
                    // until 36, and the end index is clamped to size on the last page.
                    expenses.subList((pageNumber - 1) * RowsPerPage, minOf(pageNumber * RowsPerPage, expenses.size)).forEachIndexed { rowIndex, expense ->
                        val top = PageMargin + 104F + rowIndex * 33F
                        // Even rows get a light stripe, and the count restarts at row 0 on each
                        // page.
                        if (rowIndex % 2 == 0) {
                            paint.color = 0xFFF6F9FE.toInt()
                            canvas.drawRect(PageMargin, top, PageMargin + pageContentWidth, top + 33F, paint)
                        }
                        // The date uses the device's default time zone, so the same occurredAt can
                        // show a different day on another device.
                        drawLabel(
                            paint,
                            canvas,
                            Instant.ofEpochMilli(expense.occurredAt).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_LOCAL_DATE),
                            columns[0],
                            top + 21F,
                            68F,
                            10F,
                        )
                        // labels must return a String for the category. Otherwise the cast throws,
                        // and the finally closes the document without writing anything.
                        drawLabel(paint, canvas, labels(expense.category) as String, columns[1], top + 21F, 90F)
                        drawLabel(paint, canvas, expense.merchant, columns[2], top + 21F, 180F)
                        drawLabel(paint, canvas, BigDecimal.valueOf(expense.amountCents, 2).toPlainString(), columns[3], top + 21F, 94F)
                        // Known status codes get display text; any other value is printed as is.
                        val status = mapOf(
                            "AVAILABLE" to "待报销",
                            "CLAIMED" to "已关联报销",
                        )[expense.status] ?: expense.status
                        drawLabel(paint, canvas, status, columns[4], top + 21F, 50F, 10F)
                    }

                    drawLabel(
                        paint,
                        canvas,
                        "本文件包含当前期间的费用摘要，完整备注与扩展字段可在CSV明细或App中查看。",
                        PageMargin,
                        PageHeight - 61F,
                        pageContentWidth,
                        9F,
                    )
                    drawLabel(paint, canvas, "生成时间 $generatedAt", PageMargin, PageHeight - 32F, 380F, 9F)
                    drawLabel(paint, canvas, "第 $pageNumber / $pages 页", PageMargin + 439F, PageHeight - 32F, 84F, 9F)
                    document.finishPage(page)
                }
                // The file is opened only after every page is finished, so an exception while
                // drawing leaves file as it was.
                file.outputStream().use(document::writeTo)
            } finally {
                document.close()
            }
        }

        fun drawEllipsizedText(
            paint: TextPaint,
            canvas: Canvas,
            text: String,
            x: Float,
            baseline: Float,
            width: Float,
            textSize: Float,
            color: Int,
        ) {
            paint.color = color
            paint.textSize = textSize
            // drawText draws a single line, so line breaks become spaces. ellipsize then cuts the
            // end so the text fits within width.
            val displayText = text.replace('\r', ' ').replace('\n', ' ')
            canvas.drawText(TextUtils.ellipsize(displayText, paint, width, TextUtils.TruncateAt.END).toString(), x, baseline, paint)
        }

        val LabelInk = 0xFF19_2B44.toInt()
        /**
         * A thin wrapper that supplies the default 11-point size and the LabelInk color.
         */
        fun drawLabel(
            paint: TextPaint,
            canvas: Canvas,
            text: String,
            x: Float,
            baseline: Float,
            width: Float,
            textSize: Float = 11F,
            color: Int = LabelInk,
        ) {
            drawEllipsizedText(paint, canvas, text, x, baseline, width, textSize, color)
        }

    }
}
