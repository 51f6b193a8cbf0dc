package com.smd.aiexpense.ui

import androidx.activity.ComponentActivity

// The preview activity ReceiptFiles.openAttachment starts (written from its callers); its screen
// (ui/FilePreviewThemeContent) is joined by the file-preview screens' issue.
class FilePreviewActivity : ComponentActivity()
