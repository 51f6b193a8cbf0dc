// Stub: minified names r4.j_2 (R8-merged kotlin.text.StringsKt: w = isBlank, L = trim, m = contains,
// M = trimEnd(chars)) and r4.q_2 (j = startsWith(prefix, ignoreCase)).
package r4

object j_2 {
    @JvmStatic fun w(s: CharSequence?): Boolean = s!!.isBlank()
    @JvmStatic fun L(s: CharSequence): CharSequence = s.trim()
    @JvmStatic fun m(s: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = s.contains(other, ignoreCase)
    @JvmStatic fun M(s: String, chars: CharArray): String = s.trimEnd(*chars)
}

object q_2 {
    @JvmStatic fun j(s: String, prefix: String, ignoreCase: Boolean): Boolean = s.startsWith(prefix, ignoreCase)
}
