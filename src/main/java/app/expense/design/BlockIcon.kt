package app.expense.design

import androidx.compose.ui.graphics.vector.ImageVector

/** The cache of the outlined block icon that ClaimDialogContent builds once. */
object BlockIcon {
    @JvmField var cached: ImageVector? = null
}
