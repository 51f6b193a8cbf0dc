/*
 * Forwards money formatting, the empty-state widget and the label-value row to MoneyFormat,
 * passing composer, changed and defaults on unchanged.
 */
package app.expense.ui

import androidx.compose.runtime.Composer

/** The widget kit as some screens name it (same widgets as MoneyFormat). */
object UiKit {
    @JvmStatic fun money(cents: Long): String = MoneyFormat.money(cents)

    /**
     * A non-null onAction is wrapped in a lambda that calls its invoke and returns Unit; a null
     * onAction stays null.
     */
    @JvmStatic fun emptyState(title: String, message: String, actionLabel: String?, icon: androidx.compose.ui.graphics.vector.ImageVector, tone: app.theme.Tone?,
                              modifier: androidx.compose.ui.Modifier?, compact: Boolean, onAction: j4.a_2?, composer: Composer, changed: Int, defaults: Int) =
        MoneyFormat.EmptyState(title, message, actionLabel, icon, tone, modifier, compact, onAction?.let { { it.invoke(); Unit } }, composer, changed, defaults)

    @JvmStatic fun infoRow(label: String, value: String, composer: Composer, changed: Int) = MoneyFormat.row(label, value, composer, changed)
}
