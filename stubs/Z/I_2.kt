// Stub for the minified name Z.I_2 = FlowLayoutKt (a = FlowRow(modifier, hArrangement, vArrangement, maxItemsInEachRow,
// maxLines, overflow, content, composer, changed, $default mask)).
@file:OptIn(ExperimentalLayoutApi::class)
package Z

import s0.compose
import E0.content3
import E0.real
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object I_2 {
    /**
     * The changed argument is never read here, whereas the compiled FlowRow takes it as its
     * $changed bits, which it uses to decide whether it can skip recomposing.
     */
    @JvmStatic fun a(
        m: Modifier?, horizontal: Arrangement.Horizontal?, vertical: Arrangement.Vertical?, maxItemsInEachRow: Int,
        maxLines: Int, overflow: Any?, content: Any, composer: Composer, changed: Int, mask: Int,
    ) {
        val body = content3<FlowRowScope>(content)
        composer.compose {
            FlowRow(
                modifier = if (mask and 1 != 0 || m == null) Modifier else m.real(),
                horizontalArrangement = if (mask and 2 != 0 || horizontal == null) Arrangement.Start else horizontal,
                verticalArrangement = if (mask and 4 != 0 || vertical == null) Arrangement.Top else vertical,
                maxItemsInEachRow = if (mask and 8 != 0) Int.MAX_VALUE else maxItemsInEachRow,
                maxLines = if (mask and 16 != 0) Int.MAX_VALUE else maxLines,
                overflow = if (mask and 32 != 0 || overflow == null) FlowRowOverflow.Clip else overflow as FlowRowOverflow,
            ) { body() }
        }
    }
}
