// Stub: a material icon getter under a renamed minified name (app.icons), handing on to material-icons-extended.
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.ui.graphics.vector.ImageVector

object ReceiptIcon { @JvmStatic fun get(): ImageVector = Icons.Outlined.Receipt }
