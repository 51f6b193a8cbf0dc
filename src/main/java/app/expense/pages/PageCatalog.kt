package app.expense.pages

import androidx.compose.runtime.MutableState
import app.expense.ui.ColorPalette
import app.expense.ui.ThemeSettings
import app.update.UpdateController
import app.update.UpdateStatus

/** What every page takes from the shell besides the state, the navigator and the filters (AppRouteScreen's inputs). */
class PageCatalog(
    val routeStack: MutableState<List<String>>,
    val stateHolder: B0.k_2,
    val pendingInvoicePath: MutableState<String>,
    val colorPalette: ColorPalette,
    val updateController: UpdateController,
    val onThemeSettingsChange: (ThemeSettings) -> Unit,
    val onColorPaletteChange: (ColorPalette) -> Unit,
    val updateStatus: MutableState<UpdateStatus>,
    val navigatingBack: MutableState<Boolean>,
)
