// Stub for the minified name K0.c_2 = androidx.compose.ui.geometry.Offset boxed
// (a = packed x << 32 | y as float bits; e/f read x/y).
package K0

class c_2(@JvmField val a: Long) {
    companion object {
        @JvmStatic fun e(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
        @JvmStatic fun f(packed: Long): Float = Float.fromBits(packed.toInt())
    }
}
