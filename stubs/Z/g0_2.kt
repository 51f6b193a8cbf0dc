// Stub for the minified name Z.g0_2 = RowKt (b = rowMeasurePolicy(arrangement, alignment, composer, changed)).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package Z

import E0.callComposable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

object g0_2 {
    /**
     * The changed mask is ignored here, though the compiled library function receives it.
     */
    @JvmStatic fun b(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composer.callComposable { rowMeasurePolicy(arrangement, alignment) }
}
