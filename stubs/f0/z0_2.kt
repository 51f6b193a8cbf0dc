// Type-only stub for the minified name f0.z0_2 = VerticalScrollLayoutModifier (same members as f0.N_2), dead library code only (LayoutMeasureLambda).
package f0

abstract class z0_2 {
    abstract val a: N_2.Scroller
    abstract val b: Int
    abstract val c: Any?
    abstract val d: () -> Any?
}
