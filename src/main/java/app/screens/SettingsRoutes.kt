package app.screens

import androidx.compose.runtime.Composable
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.ui.ColorPalette
import app.expense.ui.LoadingScreen
import app.expense.ui.ThemeSettings

@Composable
fun SettingsScreen(state: AppUiState, viewModel: WorkspaceViewModel, themeSettings: ThemeSettings, colorPalette: ColorPalette, onOpenRoute: (String) -> Unit) = LoadingScreen(onBack = {})

@Composable
fun AppearanceScreen(themeSettings: ThemeSettings, colorPalette: ColorPalette, onThemeSettingsChange: (ThemeSettings) -> Unit, onColorPaletteChange: (ColorPalette) -> Unit, onBack: () -> Unit) = LoadingScreen(onBack = onBack)

@Composable
fun AiSettingsScreen(state: AppUiState, viewModel: WorkspaceViewModel, onBack: () -> Unit) = LoadingScreen(onBack = onBack)
