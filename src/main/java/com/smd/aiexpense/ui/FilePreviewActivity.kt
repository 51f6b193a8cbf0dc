package com.smd.aiexpense.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import app.ai.StoredFile
import app.expense.ui.FilePreviewThemeContent
import s0.wrap

// The preview activity ReceiptFiles.openAttachment starts with a stored file's URI and type (written from its callers;
// FocusActions kind 24 finishes it). Its content is the first commit's FilePreviewThemeContent: kind 1 reads the
// appearance preferences and shows kind 0, FilePreviewScreen (page rendering by RenderPdfPreviewTask over
// app.ai.DocumentComponents, zoom and pan by DragOffsetHandler), in that theme.
class FilePreviewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data ?: return finish()
        val document = StoredFile(uri.toString(), uri.lastPathSegment.orEmpty(), intent.type ?: contentResolver.getType(uri).orEmpty(), 0L, "")
        setContent {
            FilePreviewThemeContent(this, document).invoke(currentComposer.wrap(), 0)
        }
    }
}
