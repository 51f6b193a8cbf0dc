// Stub: minified names V3.c_2 = kotlin.Function (marker of all function types) and V3.i_2 = kotlin.Result.Failure
// (internal; W2.G6.a builds it, `is V3.i_2` tells a failure).
package V3

interface c_2 : Function<Any?>

class i_2(@JvmField val exception: Throwable) : java.io.Serializable
