/*
 * Maps a list index to a content type, which is null on every call that does not throw.
 */
package app.expense.ui

import kotlin.jvm.internal.Lambda

/** Content-type lookup for list items: reads the item at the index and reports no content type. */
class ContentTypeLookup(@JvmField val items: List<*>, @JvmField val variant: Int) : Lambda<Any?>(1), (Any?) -> Any?
{
    override fun invoke(p1: Any?): Any?
    {
        // All four branches behave alike: the item at the index is read, so an index outside 0
        // until items.size throws IndexOutOfBoundsException, and otherwise null is returned;
        // variant does not change the result.
        when (variant) {
            0 -> {
                val index = (p1 as Number).toInt()
                items[index]
                return null
            }
            1 -> {
                val index = (p1 as Number).toInt()
                items[index]
                return null
            }
            2 -> {
                val index = (p1 as Number).toInt()
                items[index]
                return null
            }
            else -> {
                val index = (p1 as Number).toInt()
                items[index]
                return null
            }
        }
    }
}
