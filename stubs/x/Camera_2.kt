// Stub: CameraX core names under their minified names (x.*), handing on to the camera stand-in in androidx/camera.
package x

import androidx.camera.core.CameraSelector
import androidx.lifecycle.LiveData

/** Camera: a() = camera control, b() = camera info whose l() is the zoom state. */
interface k_2 {
    fun a(): z.v?
    fun b(): Info
    interface Info { fun l(): LiveData<*> }
}

/** ZoomState: a() = minimum, b() = maximum zoom ratio. */
interface p0_2 {
    fun a(): Float
    fun b(): Float
}

/** Preview use case. */
interface a0_2

/** Image analysis use case. */
interface C_2

/** CameraSelector; c(cameras) throws IllegalArgumentException when no camera fits. */
class p_2(@JvmField val real: CameraSelector) {
    fun c(lenses: List<Int>) = require(real.lensFacing in lenses)

    companion object {
        @JvmField val c = p_2(CameraSelector.DEFAULT_BACK_CAMERA)
        @JvmField val b = p_2(CameraSelector.DEFAULT_FRONT_CAMERA)
    }
}

/** DynamicRange. */
class u_2(val encoding: Int, val bitDepth: Int)
