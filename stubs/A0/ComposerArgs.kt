// Stub helper for the minified composable lambdas (A0.d_2, A0.i_2): the block the real runtime calls. It passes
// the composer argument (second to last) on as s0.o_2 and the receiver (first of three or more) through
// ScopeWrappers, then calls the app's block.
package A0

import androidx.compose.runtime.Composer
import s0.wrap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.FunctionBase

fun arityOf(block: Any?): Int = when (block) {
    is FunctionBase<*> -> block.arity
    is Function4<*, *, *, *, *> -> 4
    is Function3<*, *, *, *> -> 3
    else -> 2
}

@Suppress("UNCHECKED_CAST")
class ComposerArgs(val block: Any?) : FunctionBase<Any?>,
    Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?>, Function4<Any?, Any?, Any?, Any?, Any?> {
    /** Kotlin's casts to a function type check this arity: it is the block's. */
    override val arity = arityOf(block)

    override fun invoke(c: Any?, changed: Any?): Any? =
        (block as Function2<Any?, Any?, Any?>)((c as Composer).wrap(), changed)

    override fun invoke(p1: Any?, c: Any?, changed: Any?): Any? =
        (block as Function3<Any?, Any?, Any?, Any?>)(ScopeWrappers.wrap(p1), (c as Composer).wrap(), changed)

    override fun invoke(p1: Any?, p2: Any?, c: Any?, changed: Any?): Any? =
        (block as Function4<Any?, Any?, Any?, Any?, Any?>)(ScopeWrappers.wrap(p1), p2, (c as Composer).wrap(), changed)

    override fun equals(other: Any?) = other is ComposerArgs && other.block == block
    override fun hashCode() = block.hashCode()
}

/** Real receiver scopes (RowScope, LazyItemScope ...) -> the minified wrapper the app code casts to. */
object ScopeWrappers {
    private val wrappers = CopyOnWriteArrayList<Pair<Class<*>, (Any) -> Any>>()

    init { E0.UiScopes.register() }

    @JvmStatic fun register(real: Class<*>, wrap: (Any) -> Any) { wrappers.add(real to wrap) }

    @JvmStatic fun wrap(scope: Any?): Any? {
        if (scope == null) return null
        for ((cls, w) in wrappers) if (cls.isInstance(scope)) return w(scope)
        return scope
    }
}
