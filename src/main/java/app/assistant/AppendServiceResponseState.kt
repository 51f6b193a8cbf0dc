package app.assistant

import W2.G6

/**
 * Fetches the service response off the main thread and writes it into the UI state.
 */
class AppendServiceResponseState(
    @JvmField val viewModel: WorkspaceViewModel,
    completion: Z3.d_2?
) : b4.j_2(1, completion), j4.c_2 {
    @JvmField
    var label: Int = 0

    override fun create(completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<Unit> {
        return AppendServiceResponseState(viewModel, completion as Z3.d_2) as kotlin.coroutines.Continuation<Unit>
    }

    override fun invoke(o: Any?): Any? {
        return (create(o as Z3.d_2) as AppendServiceResponseState).invokeSuspend(Result.success(V3.n_2.a))
    }

    /**
     * label 0 is the first entry and starts the fetch; label 1 is the resume, where result already
     * holds the fetched text. Any other label means resume without invoke.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = a4.a_2.COROUTINE_SUSPENDED
        val state = label
        val response: Any?
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            G6.b(result)
            response = result.getOrThrow()
        } else {
            G6.b(result)
            val io = s4.E_2.b
            val fetch = ConnectionTestAction(viewModel, null)
            // Set before the call, so a resume after suspension takes the label 1 branch.
            label = 1
            response = s4.x_2.y(io, fetch, this)
            if (response === suspended) {
                return suspended
            }
        }
        val text = response as String
        val uiState = viewModel.uiState
        // copy keeps every other field of the current state and replaces only message,
        // with the fixed prefix before the text.
        val updated = (uiState.value as AppUiState).copy(message = "真实服务响应：$text")
        uiState.value = updated
        return V3.n_2.a
    }
}
