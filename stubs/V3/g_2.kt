// Stub: minified name V3.g_2 = kotlin.Pair (final class, so an own pair: J = first, K = second); used only inside
// the app's own code.
package V3

data class g_2<A, B>(@JvmField val J: A, @JvmField val K: B)
