// Type-only stub for the minified name b1.O_2 = Placeable.PlacementScope (d = place, f = placeRelative), dead library code only.
package b1

abstract class O_2 {
    abstract fun place(p: P_2, x: Int, y: Int)

    companion object {
        @JvmStatic fun d(scope: O_2, p: P_2, x: Int, y: Int) = scope.place(p, x, y)
        @JvmStatic fun f(scope: O_2, p: P_2, x: Int, y: Int) = scope.place(p, x, y)
    }
}
