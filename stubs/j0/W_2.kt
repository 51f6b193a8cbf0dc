// Type-only stub for the minified name j0.W_2 = foundation text selection manager (b, i, k = member reference targets), dead library code only
// (ActionRefInvoker).
package j0

abstract class W_2 {
    abstract fun b()
    abstract fun i()
    abstract fun k()
}
