// Stub for the minified name m1.f_2 = androidx.compose.ui.text.AnnotatedString, called as (text, spanStyles, mask).
package m1

import androidx.compose.ui.text.AnnotatedString

class f_2(text: String, @Suppress("UNUSED_PARAMETER") spanStyles: Any?, @Suppress("UNUSED_PARAMETER") mask: Int) {
    val real = AnnotatedString(text)
}
