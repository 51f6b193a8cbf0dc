// Stub for the minified name h1.f_2 = coreshims ViewCompatShims.getContentCaptureSession (API 29+).
package h1

import android.view.View
import android.view.contentcapture.ContentCaptureSession

object f_2 {
    @JvmStatic fun a(view: View): ContentCaptureSession? = view.contentCaptureSession
}
