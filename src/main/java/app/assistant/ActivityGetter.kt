package app.assistant

import com.smd.aiexpense.MainActivity

internal class ActivityGetter(val activity: MainActivity, val which: Int) : () -> Any {
    override fun invoke(): Any {
        // 0 picks the view model store, 1 the default factory, and every other value the creation extras.
        return when (which) {
            0 -> activity.viewModelStore
            1 -> activity.defaultViewModelProviderFactory
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
