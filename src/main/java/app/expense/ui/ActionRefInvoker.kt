/*
 * Runs one of several calls on the receiver bound through the function-reference base class,
 * chosen by dispatchMode. Most modes call a method for its effect and return Unit; modes 5 and 7
 * return a value instead.
 */
package app.expense.ui

import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import app.assistant.WorkspaceViewModel
import app.update.InstallController

class ActionRefInvoker(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val dispatchMode: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), () -> Any? {

    override fun invoke(): Any? {
        // The receiver is cast separately in each mode, so a receiver of the wrong type throws
        // ClassCastException. Modes 3 and 4 make the same call.
        return when (dispatchMode) {
            0 -> {
                (receiver as WorkspaceViewModel).enterLocalMode()
                Unit
            }
            1 -> {
                (receiver as WorkspaceViewModel).markDirty()
                Unit
            }
            2 -> {
                (receiver as InstallController).install()
                Unit
            }
            3 -> {
                (receiver as b.y_2).e()
                Unit
            }
            4 -> {
                (receiver as b.y_2).e()
                Unit
            }
            5 -> {
                val view = receiver as View
                val sdkInt = Build.VERSION.SDK_INT
                // From API 30, h1.g_2.a(view, 1) runs first, before any session lookup.
                if (sdkInt >= 30) {
                    h1.g_2.a(view, 1)
                }
                // Content capture sessions exist from API 29 on
                var sessionCompat: h1.d_2? = null
                if (sdkInt >= 29) {
                    val session: ContentCaptureSession? = h1.f_2.a(view)
                    if (session != null) {
                        sessionCompat = h1.d_2(session, view)
                    }
                }
                // This is null when running below API 29 or when h1.f_2.a finds no session.
                sessionCompat
            }
            6 -> {
                val view = receiver as e1.w_2
                // Focus is cleared only if the view or a descendant holds it.
                if (view.isFocused || view.hasFocus()) {
                    view.clearFocus()
                }
                Unit
            }
            7 -> (receiver as e1.w_2).t()
            8 -> {
                val target = receiver as j0.W_2
                // The order is b() and then i(). Modes 9 and up, and negative values, call k()
                // instead.
                target.b()
                target.i()
                Unit
            }
            else -> {
                (receiver as j0.W_2).k()
                Unit
            }
        }
    }
}
