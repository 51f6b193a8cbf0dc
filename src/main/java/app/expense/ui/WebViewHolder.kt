/*
 * Runs camera frames through an ML Kit QR scanner and publishes new codes to Compose state. Its
 * flags and holders are created by the caller and shared with it. disposed is only read here, to
 * drop results after teardown. analyzing marks a frame in flight, and lastValue holds the last
 * code published.
 */
package app.expense.ui

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

internal class QrFrameAnalyzer(
    val disposed: AtomicBoolean,
    val zoomApplied: AtomicBoolean,
    val analyzing: AtomicBoolean,
    val scanner: BarcodeScanner,
    val mainExecutor: Executor,
    val lastValue: Ref.ObjectRef<String?>,
    val scannedValue: MutableState<String?>,
    val scanError: MutableState<String?>
) : ImageAnalysis.Analyzer {

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(image: ImageProxy) {
        val mediaImage = image.image
        // Only one frame is handed to the scanner at a time
        if (disposed.get() || mediaImage == null || !analyzing.compareAndSet(false, true)) {
            // Skipped frames are closed at once; under keep-only-latest analysis an unclosed
            // ImageProxy holds back further frames.
            image.close()
            return
        }
        val input = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)
        // All listeners run on mainExecutor, so Compose state is written on the main thread.
        scanner.process(input)
            .addOnSuccessListener(mainExecutor) { barcodes ->
                val value = barcodes.firstNotNullOfOrNull { barcode -> barcode.rawValue?.takeIf { it.isNotBlank() } }
                // A code equal to the last published one is ignored; scanning A, A, B sets
                // scannedValue to A, then B.
                if (value != null && !disposed.get() && value != lastValue.element) {
                    lastValue.element = value
                    scannedValue.value = value
                }
            }
            .addOnFailureListener(mainExecutor) { error ->
                if (!disposed.get()) {
                    scanError.value = error.message
                }
            }
            .addOnCompleteListener(mainExecutor) {
                // Completion follows both success and failure, so the gate reopens and the frame
                // is closed either way.
                analyzing.set(false)
                image.close()
            }
    }
}
