package app.expense.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** Written from LoginScreenKt's use: whether the screen is narrow (the sign-in form's side padding). */
object RegistrationRoles {
    @Composable
    fun isCompact(): Boolean = LocalConfiguration.current.screenWidthDp < 600
}
