package app.expense.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import s0.compose

/** The portal sheet's dismiss button contents (SheetDismissContent kinds 0 and 1), written from those calls. */
object ButtonIcons {
    private class CloseIcon : (Any?, Any?, Any?) -> Any? {
        override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = (composer as Composer).compose { Icon(Icons.Filled.Close, "关闭") }
    }

    @JvmField val DISMISS: Any = CloseIcon()
    @JvmField val CLOSE: Any = CloseIcon()
}
