// Stub: androidx.activity names under minified names: j_2 = ComponentActivity, y_2 = OnBackPressedDispatcher
// (e() = onBackPressed, field e = the platform dispatcher, d(g) = hand it on when g).
package b

import android.window.OnBackInvokedDispatcher
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher

abstract class j_2 : ComponentActivity()

class y_2(val real: OnBackPressedDispatcher) {
    @JvmField var e: OnBackInvokedDispatcher? = null
    @JvmField var g: Boolean = true

    fun e() = real.onBackPressed()

    fun d(enabled: Boolean) {
        val dispatcher = e
        if (enabled && dispatcher != null && android.os.Build.VERSION.SDK_INT >= 33) real.setOnBackInvokedDispatcher(dispatcher)
    }
}
