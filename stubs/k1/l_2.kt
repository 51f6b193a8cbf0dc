// Stub for the minified name k1.l_2 = SemanticsModifierKt (a = Modifier.semantics(mergeDescendants, properties)).
package k1

import E0.asO
import E0.o_2
import E0.real
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics

object l_2 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun a(m: Modifier, mergeDescendants: Boolean, properties: Function1<*, *>): o_2 =
        m.real().semantics(mergeDescendants, properties as SemanticsPropertyReceiver.() -> Unit).asO()
}
