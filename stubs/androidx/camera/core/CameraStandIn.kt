// Stand-in for CameraX core (not served): a plain camera device with one back lens. It binds, reports zoom and
// torch, and focuses, but delivers no frames. Only the members the app calls.
package androidx.camera.core

import android.media.Image
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

annotation class ExperimentalGetImage

interface Camera {
    val cameraControl: CameraControl
    val cameraInfo: CameraInfo
}

interface CameraControl {
    fun enableTorch(on: Boolean)
    fun setZoomRatio(ratio: Float)
    fun startFocusAndMetering(action: FocusMeteringAction)
}

interface CameraInfo {
    val zoomState: LiveData<ZoomState>
    val hasFlashUnit: Boolean
}

interface ZoomState {
    val zoomRatio: Float
    val minZoomRatio: Float
    val maxZoomRatio: Float
    val linearZoom: Float
}

class CameraSelector(val lensFacing: Int) {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)
    }
}

class MeteringPoint(val x: Float, val y: Float)

open class MeteringPointFactory(private val width: Float, private val height: Float) {
    fun createPoint(x: Float, y: Float) = MeteringPoint(x / width.coerceAtLeast(1f), y / height.coerceAtLeast(1f))
}

class FocusMeteringAction(val point: MeteringPoint, val autoCancelMillis: Long) {
    class Builder(private val point: MeteringPoint) {
        private var cancelMillis = 5000L
        fun setAutoCancelDuration(duration: Long, unit: TimeUnit) = apply { cancelMillis = unit.toMillis(duration) }
        fun build() = FocusMeteringAction(point, cancelMillis)
    }
}

abstract class UseCase

class Preview private constructor() : UseCase(), x.a0_2 {
    fun interface SurfaceProvider { fun onSurfaceRequested(width: Int, height: Int) }
    var surfaceProvider: SurfaceProvider? = null
        private set
    /**
     * The provider is only stored and never sent a surface request, unlike CameraX once the
     * preview is bound.
     */
    fun setSurfaceProvider(provider: SurfaceProvider?) { surfaceProvider = provider }
    class Builder { fun build() = Preview() }
}

interface ImageInfo { val rotationDegrees: Int }

interface ImageProxy : AutoCloseable {
    val image: Image?
    val imageInfo: ImageInfo
}

class ImageAnalysis private constructor(val targetResolution: Size?, val backpressureStrategy: Int) : UseCase(), x.C_2 {
    fun interface Analyzer { fun analyze(image: ImageProxy) }
    var analyzer: Analyzer? = null
        private set
    /**
     * The executor is ignored and the analyzer is only stored, never called, whereas CameraX runs
     * it on that executor for each frame.
     */
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) { this.analyzer = analyzer }
    fun clearAnalyzer() { analyzer = null }
    class Builder {
        private var size: Size? = null
        private var strategy = STRATEGY_KEEP_ONLY_LATEST
        fun setTargetResolution(size: Size) = apply { this.size = size }
        fun setBackpressureStrategy(strategy: Int) = apply { this.strategy = strategy }
        fun build() = ImageAnalysis(size, strategy)
    }
    companion object { const val STRATEGY_KEEP_ONLY_LATEST = 0 }
}

/** The stand-in device: zoom between 1x and 4x, a torch, and the last focus request. */
class StandInCamera(val selector: CameraSelector) : Camera, x.k_2 {
    var torchOn = false
    var lastFocus: FocusMeteringAction? = null
    private val zoom = MutableLiveData<ZoomState>(Zoom(1f))

    private class Zoom(override val zoomRatio: Float) : ZoomState, x.p0_2 {
        override val minZoomRatio get() = 1f
        override val maxZoomRatio get() = 4f
        override val linearZoom get() = (zoomRatio - 1f) / 3f
        override fun a() = minZoomRatio
        override fun b() = maxZoomRatio
    }

    override val cameraControl: CameraControl = object : CameraControl, z.v {
        override fun enableTorch(on: Boolean) { torchOn = on }
        // Clamps out-of-range ratios to 1–4 and posts them, whereas CameraX fails the returned
        // future instead.
        override fun setZoomRatio(ratio: Float) { zoom.postValue(Zoom(ratio.coerceIn(1f, 4f))) }
        override fun startFocusAndMetering(action: FocusMeteringAction) { lastFocus = action }
        override fun j(on: Boolean) = enableTorch(on)
    }

    override val cameraInfo: CameraInfo = object : CameraInfo, x.k_2.Info {
        override val zoomState: LiveData<ZoomState> get() = zoom
        // Always true, whereas CameraX reports whether the bound camera has a flash.
        override val hasFlashUnit get() = true
        override fun l(): LiveData<*> = zoom
    }

    override fun a(): z.v = cameraControl as z.v
    override fun b(): x.k_2.Info = cameraInfo as x.k_2.Info
}
