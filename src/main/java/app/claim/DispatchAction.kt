@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.claim

import android.os.Build
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import text.Api34Helper
import text.TextInputSession
import ui.FloatStateHolder

/** Flow collector shared by several flows; [kind] selects what is done with each emitted value. */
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
            1 -> {
                // Any Number is accepted; an Int 3 becomes 3.0f.
                val floatValue = (value as Number).toFloat()
                (target as FloatStateHolder).state.update(floatValue)
            }
            2 -> {
                val session = target as TextInputSession
                if (Build.VERSION.SDK_INT >= 34) {
                    // The helper is only called on API 34 and later; older devices skip this step.
                    Api34Helper.notifyView(session.inputMethodManager(), session.view as View)
                }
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
