// Type-only stub for the minified name b1.H_2 = androidx.compose.ui.layout.MeasureScope, read only by dead library code (app/layout/LayoutMeasureLambda.kt).
package b1

abstract class H_2 {
    abstract val layoutDirection: y1.k_2
    abstract fun H(dp: Float): Int
}
