/*
 * One-argument functions chosen by id. Id 0 sets canFocus to false on a FocusProperties and
 * returns Unit. Ids 1 and 2 return FocusRequester.Default whatever the FocusDirection. Ids 3, 4
 * and any other id request focus on a FocusTargetNode and return the result of that call.
 */
package app.layout

class FocusPredicate(private val id: Int) : Function1<Any?, Any?> {
    companion object {
        val resetFocusPredicate = FocusPredicate(0)
        val activePredicate = FocusPredicate(1)
        val childFocusPredicate = FocusPredicate(2)
        val ownerPredicate = FocusPredicate(3)
        val focusOwnerPredicate = FocusPredicate(4)
    }

    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> {
                (p1 as FocusProperties).canFocus = false
                Unit
            }
            1 -> {
                // The cast only checks the argument's type; its value is not used.
                p1 as FocusDirection
                FocusRequester.Default
            }
            2 -> {
                p1 as FocusDirection
                FocusRequester.Default
            }
            3 -> {
                FocusTransactions.requestFocus(p1 as FocusTargetNode)
            }
            4 -> {
                FocusTransactions.requestFocus(p1 as FocusTargetNode)
            }
            else -> FocusTransactions.requestFocus(p1 as FocusTargetNode)
        }
    }
}
