// Stub: kotlin.collections asList under the readable name collections.ArrayUtils2.
package collections

object ArrayUtils2 {
    @JvmStatic fun <T> asList(vararg items: T): List<T> = items.asList()
}
