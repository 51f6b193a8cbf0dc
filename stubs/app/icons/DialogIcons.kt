// Stub: material icon getters under renamed minified names (app.icons), handing on to material-icons-extended:
// the hide/show toggle of a secret field (ExpenseContentLambda kind 14).
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.ui.graphics.vector.ImageVector

object HideIcon { @JvmStatic fun vector(): ImageVector = Icons.Outlined.VisibilityOff }

object ShowIcon { @JvmStatic fun vector(): ImageVector = Icons.Outlined.Visibility }
