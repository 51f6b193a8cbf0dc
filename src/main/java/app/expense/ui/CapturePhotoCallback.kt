package app.expense.ui

import W2.E0_2
import android.content.Context
import android.net.Uri
import app.expense.common.CaptureLauncher

/**
 * Stores the given uri, then starts the capture when the camera permission
 * is granted, or asks for the permission otherwise.
 */
class CapturePhotoCallback(
    @JvmField val context: Context,
    @JvmField val permissionLauncher: c.h,
    @JvmField val uriState: s0.U_2,
    @JvmField val captureLauncher: c.h,
    @JvmField val captureState: s0.U_2
) : (Any?) -> Any?
{
    override fun invoke(p1: Any?): Any?
    {
        val uri = p1 as Uri
        val text = uri.toString()
        val uriState = this.uriState
        // The uri is stored before the permission check, so it is set whichever branch runs.
        uriState.setValue(text)
        // Only a result of 0 starts the capture now. Any other value requests the camera
        // permission instead.
        if (E0_2.a(context, "android.permission.CAMERA") == 0) {
            val captureState = this.captureState
            CaptureLauncher.launch(uriState, captureLauncher, captureState)
        } else {
            permissionLauncher.a("android.permission.CAMERA")
        }
        return Unit
    }
}
