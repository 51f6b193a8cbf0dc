package app.expense.ui

/**
 * Written from SlideOffsetTransform's fixed transform: the slide offsets of a full height. Kind 25 (enter) comes in
 * from 1/8 above, kind 26 (exit) leaves 1/10 downward, as ContentTransformFactory does for a forward change.
 */
class UiLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = if (kind == 25) -(p1 as Int) / 8 else (p1 as Int) / 10
}
