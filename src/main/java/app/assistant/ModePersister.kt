/*
 * Saves the theme or color mode chosen by the user: selector 0 treats the value as ThemeMode, and
 * any other selector treats it as ColorMode. The mode is put into modeState and its enum name is
 * written to preferences.
 */
package app.assistant

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.expense.ui.ColorMode
import app.expense.ui.ThemeMode

class ModePersister(
    private val preferences: SharedPreferences,
    private val modeState: MutableState<Any?>,
    private val selector: Int
) : j4.c_2 {
    /**
     * The result is whatever apply() returns. A value of the other mode type fails the cast with
     * ClassCastException.
     */
    override fun invoke(next: Any?): Any? = when (selector) {
        0 -> {
            val mode = next as ThemeMode
            modeState.value = mode
            preferences.edit().putString("theme_mode", mode.name).apply()
        }
        else -> {
            val mode = next as ColorMode
            modeState.value = mode
            preferences.edit().putString("color_mode", mode.name).apply()
        }
    }
}
