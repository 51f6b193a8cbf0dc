/*
 * Turns the stored theme and colour modes into a Material colour scheme. It provides that scheme
 * to the content, together with a ColorPalette built from two of the scheme's colours.
 */
package app.assistant

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import app.expense.ui.ColorMode
import app.expense.ui.ThemeMode
import app.material.ColorPalette
import app.material.LocalColorPalette

/** Material theme for the stored appearance: dark per [themeMode], dynamic colours when chosen and available. */
@Composable
fun ThemeHost(themeMode: ThemeMode, colorMode: ColorMode, content: @Composable () -> Unit) {
    // SYSTEM follows the device's dark setting as read during composition; LIGHT and DARK fix it.
    val dark = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    val context = LocalContext.current
    val scheme = when {
        // Dynamic colours need API 31 or later. On older devices SYSTEM_DYNAMIC falls back to the
        // static dark or light scheme picked by dark.
        colorMode == ColorMode.SYSTEM_DYNAMIC && Build.VERSION.SDK_INT >= 31 ->
            if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        dark -> darkColorScheme()
        else -> lightColorScheme()
    }
    MaterialTheme(colorScheme = scheme) {
        // The palette takes onSurfaceVariant and error from the chosen scheme, so it follows both
        // dark mode and dynamic colours.
        CompositionLocalProvider(LocalColorPalette.LOCAL provides ColorPalette(scheme.onSurfaceVariant, scheme.error), content = content)
    }
}
