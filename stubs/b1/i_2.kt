// Stub for the minified name b1.i_2 = androidx.compose.ui.layout.ContentScale.Companion (a = Fit).
package b1

import androidx.compose.ui.layout.ContentScale

object i_2 {
    @JvmField val a: ContentScale = ContentScale.Fit
}
