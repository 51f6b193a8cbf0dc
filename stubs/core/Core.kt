// Stub: Kotlin names under the readable package `core`: Unit.instance = kotlin.Unit, DetailEntry = kotlin.Pair.
package core

object Unit {
    @JvmField val instance = kotlin.Unit
}

typealias DetailEntry = Pair<Any?, Any?>
