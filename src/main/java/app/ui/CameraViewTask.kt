package app.ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.geometry.Offset
import app.expense.ui.UiCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Posted on the preview once the camera is bound (written from its use in CameraOpener): unless the scanner was
 * torn down, a tap on the preview focuses there (UiCallback kind 4 over the bound camera's state).
 */
class CameraViewTask(
    private val cancelled: AtomicBoolean,
    private val view: N.j_2,
    private val bindingState: s0.U_2,
    private val kind: Int,
) : Runnable {
    @SuppressLint("ClickableViewAccessibility")
    override fun run() {
        if (cancelled.get()) return
        val focus = UiCallback(kind, view, bindingState)
        (view as View).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) focus(Offset(event.x, event.y))
            true
        }
    }
}
