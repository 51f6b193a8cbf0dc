// Stand-in for CameraX's ProcessCameraProvider (not served): binds use cases to the stand-in camera device.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.StandInCamera
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() : M.d_2() {
    /**
     * Only the back lens exists here, unlike CameraX, which lists the device's cameras.
     */
    val lenses = listOf(CameraSelector.LENS_FACING_BACK)
    val bound = mutableListOf<UseCase>()
    var camera: StandInCamera? = null
        private set

    fun hasCamera(selector: CameraSelector) = selector.lensFacing in lenses

    /**
     * The owner is ignored, so nothing unbinds when it is destroyed, as CameraX would.
     */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): StandInCamera {
        require(hasCamera(selector)) { "No camera for lens ${selector.lensFacing}" }
        bound += useCases
        return camera ?: StandInCamera(selector).also { camera = it }
    }

    fun unbind(vararg useCases: UseCase) { bound -= useCases.toSet() }

    fun unbindAll() { bound.clear(); camera = null }

    /** A future that is already done with the one provider. */
    private class Done(private val value: ProcessCameraProvider) : C.b_2 {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
        override fun get() = value
        override fun get(timeout: Long, unit: TimeUnit) = value
    }

    companion object {
        private val instance = ProcessCameraProvider()
        @JvmStatic fun getInstance(context: Context): C.b_2 = Done(instance)
    }
}
