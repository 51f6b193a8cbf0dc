// Stub: androidx.lifecycle names under minified names: a/a_2 = the view model base class, o_2 = Lifecycle.Event,
// u_2 = a LifecycleOwner handed to s_2.d, s_2 = LifecycleEventObserver.
package androidx.lifecycle

abstract class a : ViewModel()

abstract class a_2 : ViewModel()

enum class o_2 { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY }

class u_2(val real: LifecycleOwner) : LifecycleOwner by real

/** LifecycleEventObserver with the minified callback d(owner, event); Java implementors bridge onStateChanged to d. */
interface s_2 : LifecycleEventObserver {
    fun d(owner: u_2, event: o_2)
}
