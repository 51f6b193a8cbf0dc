// Stub: R8-merged kotlin.collections statics (minified W3.*), handing on to the Kotlin standard library.
package W3

object A_2 {
    @JvmStatic fun <T> f(e: T): List<T> = listOf(e)
    @JvmStatic fun <T> b(set: Set<T>, e: T): Set<T> = set + e
    @JvmStatic fun <T> e(set: Set<T>, e: T): Set<T> = set - e
}

object l_2 {
    @JvmStatic fun <T> p(vararg e: T): Set<T> = setOf(*e)
}

object m_2 {
    @JvmStatic fun <T> t(list: List<T>): T? = list.firstOrNull()
    @JvmStatic fun <T> B(a: Collection<T>, b: Iterable<T>): List<T> = a + b
    @JvmStatic fun <T> C(a: Collection<T>, e: T): ArrayList<T> = ArrayList(a).apply { add(e) }
    @JvmStatic fun <T> A(a: Iterable<T>, e: T): ArrayList<T> = ArrayList(a.toList()).apply { remove(e) }
    /**
     * The mask is ignored: a null prefix or postfix becomes empty, and no limit or truncation
     * applies.
     */
    @JvmStatic fun <T> x(items: Iterable<T>, sep: CharSequence, prefix: CharSequence?, postfix: CharSequence?,
                         transform: ((T) -> CharSequence)?, mask: Int): String =
        items.joinToString(sep, prefix ?: "", postfix ?: "", transform = transform)
}

object n_2 {
    @JvmStatic fun <T> f(vararg e: T): List<T> = listOf(*e)
}

object o_2 {
    @JvmStatic fun j(items: Iterable<*>): Int = (items as? Collection<*>)?.size ?: 10
}
