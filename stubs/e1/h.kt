// Stub for the minified name e1.h = androidx.compose.ui.platform.AndroidClipboardManager (a = setText).
package e1

import androidx.compose.ui.platform.ClipboardManager

class h(real: ClipboardManager) : n0(real) {
    fun a(text: m1.f_2) = real.setText(text.real)
}
