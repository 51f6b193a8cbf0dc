package app.assistant

import com.smd.aiexpense.MainActivity

internal class ActivityGetter(val activity: MainActivity, val which: Int) : () -> Any {
    override fun invoke(): Any {
        // 0 picks c, 1 picks e, and every other value picks d.
        return when (which) {
            0 -> activity.c()
            1 -> activity.e()
            else -> activity.d()
        }
    }
}
