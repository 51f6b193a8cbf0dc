// Stub for the minified name E0.l_2 = androidx.compose.ui.Modifier.Companion (field a = the companion).
package E0

import androidx.compose.ui.Modifier

object l_2 {
    @JvmField val a: o_2 = Modifier.asO()
}
