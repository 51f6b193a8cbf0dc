// Stub: androidx.core WindowInsetsControllerCompat.Impl under the readable name compat.BarAppearanceController.
package compat

interface BarAppearanceController {
    fun setLightStatusBars(light: Boolean)
    fun setLightNavigationBars(light: Boolean)
}
