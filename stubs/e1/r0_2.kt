// Stub for the minified name e1.r0_2 = androidx.compose.ui.platform.DelegatingSoftwareKeyboardController (a = hide).
package e1

import androidx.compose.ui.platform.SoftwareKeyboardController

class r0_2(real: SoftwareKeyboardController) : S0_2(real) {
    fun a() = real.hide()
}
