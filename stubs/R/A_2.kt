// Stub: minified name R.A_2 = androidx.collection.MutableObjectIntMap: c(key) = findKeyIndex, field c = values,
// f(value, key) = set(key, value); wraps the real map. Used only by recovered library code nothing calls.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package R

import androidx.collection.MutableObjectIntMap

class A_2(val real: MutableObjectIntMap<Any?>) {
    val c: IntArray get() = real.values
    fun c(key: Any?): Int = real.findKeyIndex(key)
    fun f(value: Int, key: Any?) = real.set(key, value)
}
