// Stub for the minified name R0.I_2 = VectorKt (a = DefaultFillType, PathFillType.NonZero as its Int 0).
package R0

object I_2 {
    @JvmField val a: Int = 0
}
