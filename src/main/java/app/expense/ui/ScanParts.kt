package app.expense.ui

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.portal.PortalViewModel
import com.google.mlkit.vision.barcode.BarcodeScanner
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/** Tears down what startQrScanner built. */
internal class ScannerDisposeResult(
    private val disposed: AtomicBoolean,
    private val cameraRef: AtomicReference<Camera?>,
    private val imageAnalysis: ImageAnalysis,
    private val providerRef: Ref.ObjectRef<ProcessCameraProvider?>,
    private val preview: Preview,
    private val lifecycleOwner: LifecycleOwner,
    private val analysisExecutor: ExecutorService,
    private val analyzing: AtomicBoolean,
    private val scanner: BarcodeScanner,
    private val cameraReady: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        disposed.set(true)
        imageAnalysis.clearAnalyzer()
        providerRef.element?.unbind(preview, imageAnalysis)
        cameraRef.set(null)
        cameraReady.value = false
        analysisExecutor.shutdown()
        scanner.close()
    }
}

/** Keeps the portal page's loading, error, title and back state. */
internal class EmbeddedWebViewClient(
    private val viewModel: PortalViewModel,
    private val pageLoading: MutableState<Boolean>,
    private val pageError: MutableState<String?>,
    private val pageTitle: MutableState<String>,
    private val canGoBack: MutableState<Boolean>,
    private val lastUrl: MutableState<String?>,
    private val script: String,
) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        pageLoading.value = true
        pageError.value = null
        lastUrl.value = url
    }

    override fun onPageFinished(view: WebView, url: String?) {
        pageLoading.value = false
        pageTitle.value = view.title.orEmpty()
        canGoBack.value = view.canGoBack()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            pageLoading.value = false
            pageError.value = error.description?.toString()
        }
    }
}
