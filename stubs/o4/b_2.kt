// Stub: minified names o4.b_2 = kotlin.ranges.IntRange (iterator()) and o4.c_2 = IntProgressionIterator
// (field L = hasNext, next()), wrapping the real ones.
package o4

class b_2(val real: IntRange) {
    fun iterator() = c_2(real.iterator())
}

class c_2(private val real: IntIterator) {
    @JvmField var L: Boolean = real.hasNext()
    fun next(): Int = real.nextInt().also { L = real.hasNext() }
}
