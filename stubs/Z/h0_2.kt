// Type-only stub for the minified name Z.h0_2 = BoxMeasurePolicy (b = alignment), dead library code only (LayoutMeasureLambda).
package Z

abstract class h0_2 {
    abstract val b: Align

    interface Align {
        fun a(size: Int, space: Int): Int
    }
}
