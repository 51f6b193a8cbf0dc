// Type-only stub for the minified name androidx.compose.ui.focus.b_2 = FocusOwnerImpl (f = root focus node, c = invalidate callback), dead library
// code only (app/layout/FocusActions.kt).
package androidx.compose.ui.focus

abstract class b_2 {
    abstract val f: Root
    abstract val c: () -> Unit

    abstract class Root {
        abstract val focusState: Any?
    }
}
