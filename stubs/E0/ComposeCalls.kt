// Helpers of the Compose stubs (no minified name): run a @Composable call on the composer an app class holds
// (as the runtime's own invokeComposable does), and hand app content objects to real layouts with their
// scope and composer wrapped the way the app classes cast them.
package E0

import A0.ScopeWrappers
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.a_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import s0.real
import s0.wrap

@Suppress("UNCHECKED_CAST")
internal fun <R> Composer.callComposable(block: @Composable () -> R): R = (block as (Composer, Int) -> R)(real(), 0)

@Suppress("UNCHECKED_CAST")
internal fun <S> content3(content: Any): @Composable S.() -> Unit =
    { (content as Function3<Any?, Any?, Any?, Any?>).invoke(ScopeWrappers.wrap(this), currentComposer.wrap(), 0) }

/** The real receiver scopes -> the wrappers the app classes cast them to (registered from A0.ScopeWrappers). */
object UiScopes {
    fun register() {
        ScopeWrappers.register(LazyItemScope::class.java) { it as? a_2 ?: a_2(it as LazyItemScope) }
        ScopeWrappers.register(LazyListScope::class.java) { it as? a0.f_2 ?: a0.f_2(it as LazyListScope) }
        ScopeWrappers.register(ColumnScope::class.java) { it as? Z.w_2 ?: Z.w_2(it as ColumnScope) }
        ScopeWrappers.register(RowScope::class.java) { it as? Z.i0_2 ?: Z.i0_2(it as RowScope) }
        ScopeWrappers.register(AnimatedContentScope::class.java) { T.l_2(it as AnimatedContentScope) }
    }
}
