// Stub for the minified name C1.g_2 = R8-merged lambda of LazyListScope.items(list): the default content type (null).
package C1

class g_2(@Suppress("UNUSED_PARAMETER") classId: Int, @Suppress("UNUSED_PARAMETER") items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
