// Type-only stub for the minified name f0.w0_2 = TextLayoutResultProxy (a = layout result), dead library code only (LayoutMeasureLambda).
package f0

abstract class w0_2 {
    abstract val a: Any?
}
