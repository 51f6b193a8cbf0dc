// Stub: androidx.activity ComponentActivity.Api33Impl under its minified name; a(activity) = its OnBackInvokedDispatcher.
package L1

import android.window.OnBackInvokedDispatcher

object b_2 {
    @JvmStatic fun a(activity: b.j_2): OnBackInvokedDispatcher = activity.onBackInvokedDispatcher
}
