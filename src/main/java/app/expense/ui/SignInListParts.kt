package app.expense.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel

// Written from InvoiceFormContent2's call (the sign-in/registration list): its body.

/**
 * The sign-in/registration list's body: the account view model's error and notice banners and the workspace's operation
 * status. The 22 form states are handed on by InvoiceFormContent2 and kept as its call gives them.
 */
class InvoiceFormListContent(
    private val state: AppUiState,
    private val viewModel: WorkspaceViewModel,
    private val accounts: SessionViewModel,
    vararg val fields: MutableState<Any?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val account = accounts.uiState.value
        account.error?.let { scope.item { Banner(it, isError = true) } }
        account.notice?.let { scope.item { Banner(it) } }
        scope.item { OperationStatus(state) }
    }
}
