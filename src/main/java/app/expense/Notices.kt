package app.expense

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import app.theme.Tone
import s0.compose

/** The banner of dialogs and panels (StatusBanner), as the decompiled callers call it with an explicit composer. */
object Notices {
    @JvmStatic
    fun banner(text: String, tone: Tone, icon: ImageVector, modifier: Any?, action: Any?, onAction: Any?, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { StatusBanner(text, tone, icon) }
}
