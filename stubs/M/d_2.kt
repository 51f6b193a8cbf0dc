// Stub: CameraX ProcessCameraProvider under its minified name: c(...) = bindToLifecycle, d = its CameraX with a.h() =
// the cameras. The camera stand-in's provider extends it.
package M

import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner

abstract class d_2 {
    class Cameras(private val provider: ProcessCameraProvider) { fun h() = provider.lenses }
    class CameraX(@JvmField val a: Cameras)

    @JvmField val d: CameraX? = CameraX(Cameras(this as ProcessCameraProvider))

    fun c(owner: LifecycleOwner, selector: x.p_2, preview: x.a0_2, analysis: x.C_2): x.k_2 =
        (this as ProcessCameraProvider).bindToLifecycle(owner, selector.real, preview as UseCase, analysis as UseCase)
}
