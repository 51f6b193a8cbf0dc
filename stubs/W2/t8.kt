// Stub: minified material icon getter W2.t8 (an "add ticket" icon), handing on to material-icons-extended.
package W2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PostAdd
import androidx.compose.ui.graphics.vector.ImageVector

object t8 { @JvmStatic fun a(): ImageVector = Icons.Filled.PostAdd }
