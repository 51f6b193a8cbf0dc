// Stub for the minified name e1.S0_2 = androidx.compose.ui.platform.SoftwareKeyboardController:
// wraps the real controller (always made as its subclass e1.r0_2).
package e1

import androidx.compose.ui.platform.SoftwareKeyboardController

abstract class S0_2(val real: SoftwareKeyboardController) : SoftwareKeyboardController by real
