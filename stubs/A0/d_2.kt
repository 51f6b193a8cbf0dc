// Stub: minified name A0.d_2 = androidx.compose.runtime.internal.ComposableLambdaImpl, built with the code's
// argument order (key, block, tracked). Holds the real composable lambda; the app block is called through
// ComposerArgs so it gets the composer as s0.o_2. A V3.c_2 (kotlin.Function), as the real class is.
package A0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import s0.real
import kotlin.jvm.internal.FunctionBase

class d_2 private constructor(val real: ComposableLambda, override val arity: Int) : FunctionBase<Any?>,
    Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?>, Function4<Any?, Any?, Any?, Any?, Any?>, V3.c_2 {

    constructor(key: Int, block: Any?, tracked: Boolean) :
        this(composableLambdaInstance(key, tracked, ComposerArgs(block)), arityOf(block))

    override fun invoke(c: Any?, changed: Any?): Any? = real.invoke((c as Composer).real(), changed as Int)

    override fun invoke(p1: Any?, c: Any?, changed: Any?): Any? =
        real.invoke(p1, (c as Composer).real(), changed as Int)

    override fun invoke(p1: Any?, p2: Any?, c: Any?, changed: Any?): Any? =
        real.invoke(p1, p2, (c as Composer).real(), changed as Int)

    /** This lambda as the composable content (with receiver S) that the real Compose DSL takes. */
    @Suppress("UNCHECKED_CAST")
    fun <S> scoped(): @Composable S.() -> Unit = this as @Composable S.() -> Unit

    companion object {
        @JvmStatic fun of(real: ComposableLambda, block: Any?) = d_2(real, arityOf(block))
    }
}
