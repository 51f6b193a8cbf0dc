// Stub: a material icon under a renamed minified name (app.icons), handing on to material-icons-extended.
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FactCheck
import androidx.compose.ui.graphics.vector.ImageVector

@Suppress("DEPRECATION")
val invoiceCheckIcon: ImageVector get() = Icons.Outlined.FactCheck
