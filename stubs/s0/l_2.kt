// Stub: minified names s0.l_2 = Composer.Companion (field a = Composer.Empty) and s0.O_2 (R8-merged holder;
// field O = structuralEqualityPolicy()).
package s0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy

object l_2 {
    @JvmField val a: Any = Composer.Empty
}

object O_2 {
    @JvmField val O: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}
