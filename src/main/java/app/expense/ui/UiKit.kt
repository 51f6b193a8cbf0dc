package app.expense.ui

import androidx.compose.runtime.Composer

/** The widget kit as some screens name it (same widgets as MoneyFormat). */
object UiKit {
    @JvmStatic fun money(cents: Long): String = MoneyFormat.money(cents)

    @JvmStatic fun infoRow(label: String, value: String, composer: Composer, changed: Int) = MoneyFormat.row(label, value, composer, changed)
}
