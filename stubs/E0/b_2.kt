// Stub for the minified name E0.b_2 = androidx.compose.ui.Alignment.Companion (the fields the app reads).
package E0

import androidx.compose.ui.Alignment

object b_2 {
    @JvmField val N: Alignment = Alignment.Center
    @JvmField val S: Alignment.Vertical = Alignment.Top
    @JvmField val T: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val V: Alignment.Horizontal = Alignment.Start
    @JvmField val W: Alignment.Horizontal = Alignment.CenterHorizontally
    @JvmField val X: Alignment.Horizontal = Alignment.End
}
