package app.expense.ui

/** Kind 0 reloads the member list (with registration requests) of the current enterprise. */
class SessionTask(private val kind: Int, private val viewModel: SessionViewModel) : () -> Unit {
    override fun invoke() = viewModel.loadMembers(null)
}
