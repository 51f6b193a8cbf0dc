// Stub: androidx.core WindowInsetsControllerCompat implementations under the readable package `insets`
// (Api35/Api30/Legacy bar controllers, all handing on to WindowInsetsControllerCompat) and the view handle.
package insets

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

open class LegacyBarController(window: Window) : compat.BarAppearanceController {
    private val real = WindowInsetsControllerCompat(window, window.decorView)
    override fun setLightStatusBars(light: Boolean) { real.isAppearanceLightStatusBars = light }
    override fun setLightNavigationBars(light: Boolean) { real.isAppearanceLightNavigationBars = light }
}

class Api30BarController(window: Window) : LegacyBarController(window)

class Api35BarController(window: Window) : LegacyBarController(window)

class ViewCompatHandle(val id: Int, @JvmField var view: View?)
