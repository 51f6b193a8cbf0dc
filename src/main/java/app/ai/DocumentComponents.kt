/*
 * Turns a stored PDF page or image into a JPEG of at most 2 MiB and counts a file's pages, both
 * through the held context's content resolver, which must be set first. PDF pages are rasterised
 * onto white; images are decoded in two passes, bounds then sampled pixels, and flattened onto
 * white if transparent.
 */
package app.ai

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import java.io.ByteArrayOutputStream

/**
 * Holds the context used for document rendering and page counting.
 */
class DocumentComponents() {
    /**
     * Both methods throw until this is set.
     */
    @JvmField
    var context: Context? = null

    // mode 2 keeps only the application context; the other modes keep the given one
    constructor(context: Context, mode: Int) : this() {
        when (mode) {
            1 -> this.context = context
            2 -> this.context = context.applicationContext
            else -> this.context = context
        }
    }

    /**
     * For non-PDF files only page 0 is accepted.
     */
    fun renderPageJpeg(file: StoredFile, pageIndex: Int): ByteArray {
        val android = context!!.contentResolver
        val uri = Uri.parse(file.uri)
        val bitmap = if (file.mime == "application/pdf") {
            val descriptor = android.openFileDescriptor(uri, "r") ?: error("无法读取 PDF")
            descriptor.use { fd ->
                PdfRenderer(fd).use { renderer ->
                    renderer.openPage(pageIndex).use { page ->
                        val maxEdge = 1600f
                        // The longer edge becomes 1600 pixels; e.g. a 612 by 792 page gives a
                        // scale of about 2.02 and a 1236 by 1600 bitmap.
                        val scale = maxEdge / maxOf(page.width, page.height).coerceAtLeast(1)
                        val width = (page.width * scale).toInt().coerceAtLeast(1)
                        val height = (page.height * scale).toInt().coerceAtLeast(1)
                        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                            // Cleared first so unpainted areas are white.
                            eraseColor(Color.WHITE)
                            page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
        } else {
            require(pageIndex == 0)
            // The bounds-only pass allocates no pixels; an unopened stream leaves zero bounds,
            // failing the next check.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            android.openInputStream(uri)?.use { input ->
                BitmapFactory.decodeStream(input, null, bounds)
            }
            require(bounds.outWidth > 0 && bounds.outHeight > 0) { "图片无法解码，请重新选择原件" }
            var sample = 1
            // E.g. a 6000-pixel edge gives sample 2, then 4, decoding to about 1500.
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 2400) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            android.openInputStream(uri)?.use { input -> BitmapFactory.decodeStream(input, null, options) }
                ?: error("无法读取图片原件")
        }
        // PDF bitmaps already sit on white; other transparent images are drawn over white and the
        // source recycled.
        val flattened = if (bitmap.hasAlpha() && file.mime != "application/pdf") {
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                Canvas(this).drawBitmap(bitmap, 0f, 0f, null)
            }.also { bitmap.recycle() }
        } else bitmap
        // The finally block recycles the bitmap on return, failure or exhaustion.
        try {
            var quality = 92
            val limit = 2 * 1024 * 1024
            // lower the JPEG quality step by step until the result fits the size limit
            while (quality >= 32) {
                val output = ByteArrayOutputStream()
                check(flattened.compress(Bitmap.CompressFormat.JPEG, quality, output)) { "无法生成识别图片" }
                if (output.size() <= limit) return output.toByteArray()
                // Tries 92, 77, 62, 47 and 32 against 2,097,152 bytes.
                quality -= 15
            }
        } finally {
            flattened.recycle()
        }
        error("这张图片细节过多，请裁切票据区域后重试；原件已保留")
    }

    /**
     * Non-PDF files count as one page; an empty PDF is rejected.
     */
    fun countPages(file: StoredFile): Int {
        if (file.mime != "application/pdf") return 1
        val android = context!!.contentResolver
        val descriptor = android.openFileDescriptor(Uri.parse(file.uri), "r")
            ?: error("无法读取 PDF 原件")
        return descriptor.use { fd ->
            PdfRenderer(fd).use { renderer ->
                require(renderer.pageCount > 0) { "PDF 中没有可读取的页面" }
                renderer.pageCount
            }
        }
    }
}
