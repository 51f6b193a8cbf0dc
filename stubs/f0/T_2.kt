// Type-only stub for the minified name f0.T_2 = TextFieldScrollKt (i = getCursorRectInScroller), dead library code only (LayoutMeasureLambda).
package f0

object T_2 {
    @JvmStatic fun i(density: b1.H_2, cursor: Int, value: Any?, layout: Any?, rtl: Boolean, width: Int): Any? = null
}
