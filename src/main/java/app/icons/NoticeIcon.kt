package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.graphics.vector.ImageVector

/** The information icon of notices and banners. */
object NoticeIcon {
    @JvmStatic fun get(): ImageVector = Icons.Outlined.Info
}
