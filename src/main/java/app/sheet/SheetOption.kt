package app.sheet

import androidx.compose.ui.graphics.vector.ImageVector

/** One choice of an option sheet: icon, title, hint, what a tap does and its tone ("danger" or none). */
class SheetOption(val icon: ImageVector, val title: String, val subtitle: String, val onClick: () -> Unit, val tone: String? = null)
