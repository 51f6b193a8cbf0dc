// Stub: minified name A0.i_2 = androidx.compose.runtime.internal.ComposableLambdaKt; b(key, block, composer) =
// rememberComposableLambda(key, tracked = true, block), the block called through ComposerArgs.
package A0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import s0.compose

object i_2 {
    @JvmStatic fun b(key: Int, block: Any?, composer: Composer): d_2 {
        var lambda: ComposableLambda? = null
        composer.compose { lambda = rememberComposableLambda(key, true, ComposerArgs(block)) }
        return d_2.of(lambda!!, block)
    }
}
