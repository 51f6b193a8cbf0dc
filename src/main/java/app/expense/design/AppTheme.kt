package app.expense.design

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.ui.graphics.vector.ImageVector

/** The design kit's icons that ClaimDialogContent reads. */
object AppTheme {
    @JvmStatic fun emptyIcon(): ImageVector = Icons.Outlined.ReceiptLong
}
