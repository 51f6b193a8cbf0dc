// Stub for the minified name Z.j0_2 = androidx.compose.foundation.layout.RowScopeInstance (a = the instance).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package Z

import androidx.compose.foundation.layout.RowScopeInstance

object j0_2 {
    @JvmField val a = i0_2(RowScopeInstance)
}
