package app.expense

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.ui.graphics.vector.ImageVector

// Written for ItemRowContent.kt's claim rows (not in the first commit): the claim rows' icon.
object ExpenseIconProvider {
    @JvmStatic fun icon(): ImageVector = Icons.Outlined.ReceiptLong
}
