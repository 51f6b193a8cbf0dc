@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.claim

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Flow collector shared by several flows; [kind] selects what is done with each emitted value. Kinds 1 and 2 (a float
 * state's update and API 34 text-input notice: Compose internals) are cut from this file.
 */
class DispatchAction(private val kind: Int, private val target: Any?) : FlowCollector<Any?> {
    /**
     * The casts are unchecked, so a target of the wrong type fails with ClassCastException when a
     * value is emitted.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Falls back to default settings when nothing is stored yet
                val settings = value as SettingsEntity?
                    ?: SettingsEntity("active", 500000L, 5000000L, true, true, false, 1, false, System.currentTimeMillis())
                (target as FlowCollector<Any?>).emit(settings)
            }
            else -> {
                // Keeps the first value and stops the upstream flow
                (target as Ref.ObjectRef<Any?>).element = value
                // Throwing is what ends collection, so the caller reads the value from the ref
                // afterwards.
                throw AbortFlowException(this)
            }
        }
    }
}
