/*
 * Unless cancelled is already set, picks a camera selector, binds it through the provider from
 * providerFuture to lifecycleOwner, and publishes the binding in bindingState and resultHolder. It
 * then observes the binding's state into cameraState and cameraErrorState and posts a
 * CameraViewTask onto view. Any exception along the way sets errorState to a fixed message,
 * including one from !! on a null provider or binding.
 */
package app.expense.ui

import android.os.Trace
import androidx.lifecycle.LifecycleOwner
import app.ui.CameraViewTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

class CameraOpener(
    val cancelled: AtomicBoolean,
    val providerRef: Ref.ObjectRef<Any?>,
    val providerFuture: C.b_2,
    val lifecycleOwner: LifecycleOwner,
    val cameraBinder: x.a0_2,
    val bindConfig: x.C_2,
    val resultHolder: AtomicReference<x.k_2?>,
    val view: N.j_2,
    val bindingState: s0.U_2,
    val cameraState: s0.X_2,
    val cameraErrorState: s0.X_2,
    val errorState: s0.U_2,
) : Runnable {
  override fun run() {
    if (!cancelled.get()) {
      try {
        val provider = providerFuture.get()
        providerRef.element = provider
        val cameraProvider = provider!! as M.d_2
        val backCamera = x.p_2.c
        Trace.beginSection(X2.i_2.d("CX:hasCamera"))
        var hasBack = false
        // If resolving x.p_2.c against cameraX.a.h() throws IllegalArgumentException, hasBack
        // stays false; the finally closes the trace section on both paths.
        try {
          val cameraX = cameraProvider.d!!
          backCamera.c(cameraX.a.h())
          hasBack = true
        } catch (e: IllegalArgumentException) {
        } finally {
          Trace.endSection()
        }
        // Fall back to the front camera when there is no back camera
        val selector = if (hasBack) x.p_2.c else x.p_2.b
        bindingState.value = (providerRef.element!! as M.d_2).c(lifecycleOwner, selector, cameraBinder, bindConfig)
        resultHolder.set(bindingState.value as x.k_2?)
        val binding = bindingState.value as x.k_2?
        binding!!.b().l().observe(lifecycleOwner, LambdaObserver(UiCallback(3, cameraState, cameraErrorState)))
        view.post(CameraViewTask(cancelled, view, bindingState, 4))
      } catch (e: Exception) {
        errorState.value = "无法打开相机，请从相册选择二维码图片"
      }
    }
  }
}
