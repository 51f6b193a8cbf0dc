// Stub: minified name q.v = R8 string-concatenation outline: c(a, b) = a + b.
package q

object v {
    @JvmStatic fun c(a: Any?, b: Any?): String = a.toString() + b
}
