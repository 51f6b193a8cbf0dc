// Type-only stub for the minified name Z.f0_2 = BoxChildDataNode (c = alignment), dead library code only (LayoutMeasureLambda).
package Z

abstract class f0_2 {
    abstract val c: Align

    interface Align {
        fun c(space: Int, direction: y1.k_2): Int
    }
}
