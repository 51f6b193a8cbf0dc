package app.layout

// id carries the focus direction; both variants request focus the same way
class FocusSearch(private val id: Int, private val trigger: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // id is passed as the direction, and a null result becomes false.
        return FocusTransactions.requestFocusInDirection(p1 as FocusTargetNode, id) ?: false
    }
}
