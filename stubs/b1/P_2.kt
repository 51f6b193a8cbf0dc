// Type-only stub for the minified name b1.P_2 = androidx.compose.ui.layout.Placeable (J = width, K = height, h = parentData), dead library code only.
package b1

abstract class P_2 {
    @JvmField var J: Int = 0
    @JvmField var K: Int = 0
    abstract fun h(): Any?
}
