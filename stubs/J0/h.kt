// Stub for the minified name J0.h = androidx.compose.ui.focus.FocusManager: wraps the real one; a(fm) = clearFocus().
package J0

import androidx.compose.ui.focus.FocusManager

class h(val real: FocusManager) : FocusManager by real {
    companion object {
        @JvmStatic fun a(fm: FocusManager) = fm.clearFocus()
    }
}
