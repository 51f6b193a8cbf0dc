package app.expense.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** onDispose of the lifecycle-observer effects (kind = which effect): takes the observer off the owner again. */
class ObserverDisposer(val kind: Int, val owner: LifecycleOwner, val observer: LifecycleObserver) : DisposableEffectResult {
    override fun dispose() = owner.lifecycle.removeObserver(observer)
}
