// Stub for the minified name e1.n0 = androidx.compose.ui.platform.ClipboardManager: wraps the real one
// (always made as its subclass e1.h).
package e1

import androidx.compose.ui.platform.ClipboardManager

abstract class n0(val real: ClipboardManager) : ClipboardManager by real
