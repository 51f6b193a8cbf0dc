package app.assistant

/** Written from ReimbursementScreenLambda kind 1: kind 5 puts [value] (the rules to edit) into [state]. */
class StateAction(private val kind: Int, private val value: Any?, private val state: s0.U_2) : () -> Unit {
    override fun invoke() { state.value = value }
}
