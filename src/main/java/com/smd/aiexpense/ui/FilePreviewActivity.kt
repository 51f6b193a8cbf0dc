package com.smd.aiexpense.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import app.ai.DocumentComponents
import app.ai.StoredFile
import app.assistant.ThemeHost
import app.expense.FilePreviewScreen
import app.expense.ui.ColorMode
import app.expense.ui.ThemeMode

// The preview activity ReceiptFiles.openAttachment starts with a stored file's URI and type (written from its callers;
// FocusActions kind 24 finishes it). It shows FilePreviewScreen (page rendering by RenderPdfPreviewTask over
// app.ai.DocumentComponents, zoom and pan by DragOffsetHandler) in the theme of the appearance preferences, read as
// ui/FilePreviewThemeContent reads them; that file stays out until FocusActions (issue 29) compiles.
class FilePreviewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data ?: return finish()
        val preferences = getSharedPreferences("appearance", 0)
        val themeMode = runCatching { ThemeMode.valueOf(preferences.getString("theme_mode", "").orEmpty()) }.getOrDefault(ThemeMode.SYSTEM)
        val colorMode = runCatching { ColorMode.valueOf(preferences.getString("color_mode", "").orEmpty()) }.getOrDefault(ColorMode.SYSTEM_DYNAMIC)
        val document = StoredFile(uri.toString(), uri.lastPathSegment.orEmpty(), intent.type ?: contentResolver.getType(uri).orEmpty(), 0L, "")
        setContent {
            ThemeHost(themeMode, colorMode) { FilePreviewScreen.show(document, DocumentComponents(this, 0), ::finish, currentComposer, 0) }
        }
    }
}
