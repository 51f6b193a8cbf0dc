package app.illustration

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import s0.compose

// Written from the call in app/assistant/ExpenseScreenContent.kt (the "no model configured" card); the picture
// itself is lost: a plain placeholder icon.

typealias ErrorKind = app.ui.MessageTone

object InvoiceRowCard {
    @JvmStatic
    fun render(kind: ErrorKind, size: Float, tinted: Boolean, animated: Boolean, framed: Boolean, variant: Int, modifier: Any?,
               composer: Composer, changed: Int, defaults: Int) = composer.compose {
        Icon(Icons.Outlined.ErrorOutline, null, Modifier.size(size.dp), tint = MaterialTheme.colorScheme.error)
    }
}
