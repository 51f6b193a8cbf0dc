// Stub for the minified name B1.c_2 = R8-merged lambda of LazyListScope.items(list, key): i -> key(list[i]).
package B1

class c_2(@Suppress("UNUSED_PARAMETER") classId: Int, private val key: Function1<Any?, Any?>, private val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])!!
}
