// Stub for the minified name h1.d_2 = androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat(session, view).
package h1

import android.view.View
import android.view.contentcapture.ContentCaptureSession

class d_2(val session: ContentCaptureSession, val view: View)
