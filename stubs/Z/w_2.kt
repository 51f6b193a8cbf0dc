// Stub for the minified name Z.w_2 = androidx.compose.foundation.layout.ColumnScope(Instance):
// wraps the real ColumnScope handed to column content; a = the instance, b(scope, m) = m.weight(1f).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package Z

import E0.asO
import E0.o_2
import E0.real
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.ui.Modifier

class w_2(val real: ColumnScope) : ColumnScope by real {
    companion object {
        @JvmField val a = w_2(ColumnScopeInstance)

        @JvmStatic fun b(scope: ColumnScope, m: Modifier): o_2 = with(scope) { m.real().weight(1f) }.asO()
    }
}
