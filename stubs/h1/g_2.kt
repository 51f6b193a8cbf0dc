// Stub for the minified name h1.g_2 = coreshims ViewCompatShims.setImportantForContentCapture (API 30+).
package h1

import android.view.View

object g_2 {
    @JvmStatic fun a(view: View, mode: Int) { view.importantForContentCapture = mode }
}
