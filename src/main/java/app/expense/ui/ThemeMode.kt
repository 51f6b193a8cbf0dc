package app.expense.ui

import androidx.compose.runtime.Composer
import app.assistant.ThemeHost
import s0.compose

/** Light/dark choice of the appearance preferences ("theme_mode"). */
enum class ThemeMode(val label: String) { SYSTEM("跟随系统"), LIGHT("浅色"), DARK("深色") }

/** Colour choice of the appearance preferences ("color_mode"). */
enum class ColorMode { SYSTEM_DYNAMIC, BRAND }

typealias ThemeSettings = ThemeMode
typealias ColorPalette = ColorMode

object AppTheme {
    /** The app theme around [content] (a composable lambda called with the composer), as decompiled callers call it. */
    @JvmStatic
    fun apply(themeMode: ThemeMode, colorMode: ColorMode, content: Any, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        val body = content as (Composer, Int) -> Any?
        composer.compose { ThemeHost(themeMode, colorMode) { body(androidx.compose.runtime.currentComposer, 0) } }
    }
}
