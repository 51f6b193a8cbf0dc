// Type-only stub for the minified name J0.t_2 = androidx.compose.ui.focus.FocusTargetNode, dead library code only (LayoutMeasureLambda).
package J0

abstract class t_2 {
    abstract val size: Int
}
