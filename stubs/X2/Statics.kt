// Stub: R8-merged kotlin.ranges (coerceIn, until) and trace-label statics (minified X2.S3_2, X2.i_2).
package X2

object S3_2 {
    @JvmStatic fun d(v: Float, min: Float, max: Float): Float = v.coerceIn(min, max)
    @JvmStatic fun e(v: Int, min: Int, max: Int): Int = v.coerceIn(min, max)
    @JvmStatic fun i(from: Int, to: Int): o4.b_2 = o4.b_2(from until to)
}

object i_2 {
    @JvmStatic fun d(label: String): String = label
}
