// Stub: kotlin.text helpers under the readable name strings.StringUtils.
package strings

object StringUtils {
    @JvmStatic fun isBlank(text: CharSequence): Boolean = text.isBlank()
    @JvmStatic fun truncate(max: Int, text: String): String = text.take(max)
}
