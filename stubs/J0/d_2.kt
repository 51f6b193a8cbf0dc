// Type-only stub for the minified name J0.d_2 = focus-search helpers (H, I) of compose-ui, dead library code only (LayoutMeasureLambda).
package J0

object d_2 {
    @JvmStatic fun I(a: t_2, b: t_2, direction: Int, onFound: Any?): Boolean = false
    @JvmStatic fun H(direction: Int, onFound: Any?, previous: t_2, rect: K0.d_2): Boolean = false
}
