// Stub: R8-merged kotlin.ranges and trace-label statics (minified X2.S3_2, X2.i_2).
package X2

object S3_2 {
    @JvmStatic fun d(v: Float, min: Float, max: Float): Float = v.coerceIn(min, max)
    @JvmStatic fun e(v: Int, min: Int, max: Int): Int = v.coerceIn(min, max)
}

object i_2 {
    @JvmStatic fun d(label: String): String = label
}
