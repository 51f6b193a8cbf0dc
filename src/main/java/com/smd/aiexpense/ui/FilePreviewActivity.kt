package com.smd.aiexpense.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import app.assistant.ThemeHost
import app.expense.ui.ColorMode
import app.expense.ui.Preview
import app.expense.ui.ThemeMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The preview activity ReceiptFiles.openAttachment starts with a stored file's URI and type (written from its callers;
// FocusActions kind 24 finishes it). It shows the file in the theme of the appearance preferences, read as
// ui/FilePreviewThemeContent reads them; that file's own preview (FilePreviewScreen over app.ai.DocumentComponents)
// stays out with DocumentComponents. The first page is drawn as RenderPdfPreviewTask draws it, into a Preview.
class FilePreviewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data ?: return finish()
        val preferences = getSharedPreferences("appearance", 0)
        val themeMode = runCatching { ThemeMode.valueOf(preferences.getString("theme_mode", "").orEmpty()) }.getOrDefault(ThemeMode.SYSTEM)
        val colorMode = runCatching { ColorMode.valueOf(preferences.getString("color_mode", "").orEmpty()) }.getOrDefault(ColorMode.SYSTEM_DYNAMIC)
        val mime = intent.type ?: contentResolver.getType(uri)
        setContent {
            ThemeHost(themeMode, colorMode) {
                val preview by produceState(Preview()) { value = withContext(Dispatchers.IO) { render(uri, mime) } }
                Surface(Modifier.fillMaxSize()) {
                    Column {
                        IconButton(onClick = ::finish) { Icon(Icons.Filled.Close, null) }
                        preview.bitmap?.let { Image(it.asImageBitmap(), uri.lastPathSegment, Modifier.fillMaxSize()) }
                        preview.error?.let { Text(it) }
                    }
                }
            }
        }
    }

    private fun render(uri: Uri, mime: String?): Preview = try {
        if (mime == "application/pdf") {
            checkNotNull(contentResolver.openFileDescriptor(uri, "r")).use { fd ->
                PdfRenderer(fd).use { pdf ->
                    pdf.openPage(0).use { page ->
                        val bitmap = Bitmap.createBitmap(page.width.coerceAtLeast(1), page.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        Preview(pdf.pageCount, bitmap)
                    }
                }
            }
        } else {
            Preview(1, checkNotNull(contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }))
        }
    } catch (e: SecurityException) {
        Preview(error = "此 PDF 已加密，请解锁后重新选择。原件仍保留。")
    } catch (e: Exception) {
        Preview(error = "原件暂时无法预览，请重试或重新选择文件。")
    }
}
