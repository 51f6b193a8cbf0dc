/*
 * Changes one state holder when invoked. Kinds 0 and 1 both reset the string to empty only while
 * it still equals expected, so a value edited in the meantime is kept. Kinds 2 and 3 replace the
 * set with W3.A_2.b or W3.A_2.e applied to it and expected, and any other kind assigns expected
 * outright.
 */
package app.expense.ui

/** Updates [state] with [expected]; [kind] selects clearing, set add/remove, or plain assignment. */
class FilterValueAction(val expected: String, val state: s0.U_2, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                if (state.value as String == expected) {
                    state.value = ""
                }
            }
            1 -> {
                if (state.value as String == expected) {
                    state.value = ""
                }
            }
            2 -> state.value = W3.A_2.b(state.value as Set<*>, expected)
            3 -> state.value = W3.A_2.e(state.value as Set<*>, expected)
            else -> state.value = expected
        }
    }
}
