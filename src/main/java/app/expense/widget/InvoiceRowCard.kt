package app.expense.widget

import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import E0.real
import s0.compose

/** The status picture a settings card shows (MenuContent reads OOPS). */
enum class StatusIcon { OOPS }

/** The action button of a settings card: f(label, onClick, modifier, composer, changed). */
object InvoiceRowCard {
    @JvmStatic
    fun f(label: String, onClick: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) = composer.compose {
        FilledTonalButton(onClick, modifier?.real() ?: Modifier) { Text(label) }
    }
}
