// Stub: androidx.activity.compose ManagedActivityResultLauncher under its minified name; a(input) = launch(input).
package c

import androidx.activity.result.ActivityResultLauncher

class h(val real: ActivityResultLauncher<Any?>) {
    fun a(input: Any?) = real.launch(input)
}
