// Stub: minified name s0.o_2 = androidx.compose.runtime.Composer (ComposerImpl). A thin wrapper, one per
// real composer (see ComposerBridge.kt), handing every call on to the real composer.
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package s0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ScopeUpdateScope

@Suppress("UNCHECKED_CAST", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")
class o_2(val real: Composer) : Composer by real {
    val O: Boolean get() = real.inserting
    val P: Int get() = real.compoundKeyHash

    fun y(): Boolean = real.skipping
    fun M() = real.skipToGroupEnd()
    fun R(key: Int) = real.startReplaceGroup(key)
    fun T(key: Int): o_2 { real.startRestartGroup(key); return this }
    fun s(): RestartScope? = real.endRestartGroup()?.let { RestartScope(it) }
    /** end(isNode): p(false) closes a group, p(true) the node opened by V(). */
    fun p(isNode: Boolean) = if (isNode) real.endNode() else real.endReplaceGroup()
    fun f(value: Any?): Boolean = real.changed(value)
    fun h(value: Any?): Boolean = real.changedInstance(value)
    fun g(value: Boolean): Boolean = real.changed(value)
    fun d(value: Int): Boolean = real.changed(value)
    fun e(value: Long): Boolean = real.changed(value)
    fun H(): Any? = real.rememberedValue()
    fun b0(value: Any?) = real.updateRememberedValue(value)
    fun <T> k(local: CompositionLocal<T>): T = real.consume(local)
    fun m(): CompositionLocalMap = real.currentCompositionLocalMap
    fun V() = real.startReusableNode()
    fun l(factory: Any?) = real.createNode(factory as () -> Any?)
    fun e0() = real.useNode()
}

/** What s() returns: `scope.d = block` = updateScope(block), the block getting the wrapped composer. */
class RestartScope(private val real: ScopeUpdateScope) {
    @Suppress("UNCHECKED_CAST")
    var d: Any? = null
        set(value) {
            field = value
            val block = value as (Any?, Any?) -> Any?
            real.updateScope { c, changed -> block(c.wrap(), changed) }
        }
}
