// Stub: minified name V3.n_2 = kotlin.Unit (field a = Unit itself, so returned values stay the real Unit).
package V3

object n_2 {
    @JvmField val a: Unit = Unit
}
