package app.sheet

import androidx.compose.ui.graphics.vector.ImageVector

/** One choice of an option sheet: icon, title, hint and what a tap does. */
class SheetOption(val icon: ImageVector, val title: String, val subtitle: String, val onClick: () -> Unit)
