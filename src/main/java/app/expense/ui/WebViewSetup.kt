/*
 * Sets up two views: a CameraX QR scanner started from a DisposableEffect, and a restricted
 * WebView that loads a page with a guard script. startQrScanner creates the shared flags, a
 * single-thread analysis executor and a QR-only ML Kit scanner, then attaches QrFrameAnalyzer. It
 * hands the provider future, use cases and states to CameraOpener, which runs on the main executor
 * once the future completes. The returned ScannerDisposeResult receives the same flags and
 * objects. WebViewSetup stores the view in state, locks down its settings, installs the
 * document-start script or turns JavaScript off, sets EmbeddedWebViewClient and loads the cached
 * URL.
 */
package app.expense.ui

import android.content.Context
import android.util.Size
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.camera.core.Camera
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.portal.InsetCachedWebViewState
import app.portal.PortalViewModel
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

internal fun DisposableEffectScope.startQrScanner(
    context: Context,
    cameraRef: AtomicReference<Camera?>,
    previewView: PreviewView,
    scannedValue: MutableState<String?>,
    scanError: MutableState<String?>,
    lifecycleOwner: LifecycleOwner,
    cameraReady: MutableState<Boolean>,
    minZoom: MutableFloatState,
    maxZoom: MutableFloatState
): DisposableEffectResult {
    // These flags are shared with the analyzer, the zoom callback and the dispose result, so a
    // change made by one is seen by all.
    val disposed = AtomicBoolean(false)
    val analyzing = AtomicBoolean(false)
    val zoomApplied = AtomicBoolean(false)
    // One thread runs analyze, so frames are handled one after another; the dispose result also
    // receives this executor.
    val analysisExecutor = Executors.newSingleThreadExecutor()
    val mainExecutor = ContextCompat.getMainExecutor(context)
    // ML Kit suggests a zoom ratio when a QR code is too small to decode
    val zoomCallback = ZoomSuggestionOptions.ZoomCallback { zoomRatio ->
        val camera = cameraRef.get()
        // Returning false tells ML Kit the zoom was not applied; true means the ratio was set.
        if (camera == null || disposed.get()) {
            false
        } else {
            zoomApplied.set(true)
            camera.cameraControl.setZoomRatio(zoomRatio)
            true
        }
    }
    // Only QR codes are detected; other barcode formats are not reported.
    val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .setZoomSuggestionOptions(ZoomSuggestionOptions.Builder(zoomCallback).build())
            .build()
    )
    val preview = Preview.Builder().build()
    preview.setSurfaceProvider(previewView.surfaceProvider)
    // 1920x1080 is a target, not a guarantee; keep-only-latest drops frames that arrive while one
    // is being analysed, which pairs with the analyzing gate.
    val imageAnalysis = ImageAnalysis.Builder()
        .setTargetResolution(Size(1920, 1080))
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .build()
    // Starts null, so the first non-blank code is always published.
    val lastValue = Ref.ObjectRef<String?>()
    val analyzer = QrFrameAnalyzer(
        disposed,
        zoomApplied,
        analyzing,
        scanner,
        mainExecutor,
        lastValue,
        scannedValue,
        scanError
    )
    imageAnalysis.setAnalyzer(analysisExecutor, analyzer)
    // getInstance returns a future; the listener runs after this function has returned, so the
    // camera starts later.
    val providerFuture = ProcessCameraProvider.getInstance(context)
    // Passed to both CameraOpener and the dispose result, so they share whatever provider it
    // holds.
    val providerRef = Ref.ObjectRef<ProcessCameraProvider?>()
    providerFuture.addListener(
        CameraOpener(
            disposed,
            providerRef as Ref.ObjectRef<Any?>,
            providerFuture,
            lifecycleOwner,
            preview,
            imageAnalysis,
            cameraRef as AtomicReference<x.k_2?>,
            previewView,
            s0.U_2.of(cameraReady),
            s0.X_2(minZoom),
            s0.X_2(maxZoom),
            s0.U_2.of(scanError)
        ),
        mainExecutor
    )
    // Compose calls this result's dispose when the effect leaves composition or its keys change.
    return ScannerDisposeResult(
        disposed,
        cameraRef,
        imageAnalysis,
        providerRef,
        preview,
        lifecycleOwner,
        analysisExecutor,
        analyzing,
        scanner,
        cameraReady
    )
}

/**
 * Creates and configures the page view; it must run on the main thread, as WebView construction
 * requires.
 */
internal fun WebViewSetup(
    context: Context,
    script: String,
    viewModel: PortalViewModel,
    webView: MutableState<WebView?>,
    pageLoading: MutableState<Boolean>,
    pageError: MutableState<String?>,
    pageTitle: MutableState<String>,
    canGoBack: MutableState<Boolean>,
    lastUrl: MutableState<String?>,
    urlState: MutableState<InsetCachedWebViewState>
): WebView {
    val view = WebView(context)
    webView.value = view
    view.settings.javaScriptEnabled = true
    view.settings.domStorageEnabled = true
    // File and content access, mixed content, pop-up windows, autoplay without a gesture and saved
    // form data are all refused.
    view.settings.allowFileAccess = false
    view.settings.allowContentAccess = false
    view.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    view.settings.setSupportMultipleWindows(false)
    view.settings.javaScriptCanOpenWindowsAutomatically = false
    view.settings.mediaPlaybackRequiresUserGesture = true
    view.settings.saveFormData = false
    CookieManager.getInstance().setAcceptThirdPartyCookies(view, false)
    // The "*" origin rule injects the script into documents from any origin before their own
    // scripts run.
    if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
        WebViewCompat.addDocumentStartJavaScript(view, script, setOf("*"))
    } else {
        // Without a document-start script the page cannot be guarded, so scripts stay off
        view.settings.javaScriptEnabled = false
        // The user is told through showMessage, and the page still loads with JavaScript off.
        viewModel.showMessage("请先更新 Android System WebView，当前版本无法可靠保护商户提交动作")
    }
    // The client receives the same script, plus the loading, error, title, back and URL states it
    // is handed.
    view.webViewClient = EmbeddedWebViewClient(
        viewModel,
        pageLoading,
        pageError,
        pageTitle,
        canGoBack,
        lastUrl,
        script
    )
    // url!! throws if the cached state has no URL; loading starts only after the client is set, so
    // its callbacks cover the first page.
    view.loadUrl(urlState.value.url!!)
    return view
}
