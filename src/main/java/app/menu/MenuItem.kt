package app.menu

import androidx.compose.ui.graphics.vector.ImageVector

/** One entry of a selection sheet: icon, title, subtitle and what a tap does. */
data class MenuItem(val icon: ImageVector, val title: String, val subtitle: String, val onClick: () -> Unit)
