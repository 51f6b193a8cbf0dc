// Type-only stub for the minified name e1.w_2 = androidx.compose.ui.platform.AndroidComposeView (t = a member reference target), dead library code
// only (app/expense/ui/ActionRefInvoker.kt).
package e1

import android.content.Context
import android.view.View

abstract class w_2(context: Context) : View(context) {
    abstract fun t(): Any?
}
