// Stand-in for CameraX's PreviewView (not served): an empty frame that gives a surface provider and metering points.
package androidx.camera.view

import android.content.Context
import android.widget.FrameLayout
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview

open class PreviewView(context: Context) : FrameLayout(context), N.j_2 {
    val surfaceProvider = Preview.SurfaceProvider { _, _ -> }
    val meteringPointFactory get() = MeteringPointFactory(width.toFloat(), height.toFloat())
}
