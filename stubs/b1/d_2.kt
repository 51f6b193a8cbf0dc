// Type-only stub for the minified name b1.d_2 = BeyondBoundsLayout.BeyondBoundsScope, read only by dead library code (LayoutMeasureLambda).
package b1

abstract class d_2 {
    abstract fun a(): Boolean
}
