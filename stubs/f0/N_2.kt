// Type-only stub for the minified name f0.N_2 = HorizontalScrollLayoutModifier of foundation text fields (a = scroller state, b = cursor, c = value,
// d = text layout provider), dead library code only (LayoutMeasureLambda).
package f0

abstract class N_2 {
    abstract val a: Scroller
    abstract val b: Int
    abstract val c: Any?
    abstract val d: () -> Any?

    abstract class Scroller {
        abstract val a: Offset
        abstract fun a(orientation: X.c0_2, cursor: Any?, containerSize: Int, textSize: Int)
    }

    abstract class Offset {
        abstract fun g(): Float
    }
}
