/*
 * Lays out an invoice footer as an editor scaffold with 20 dp padding and 16 dp gaps, filled by
 * ScreenContent. All ten constructor values are remember keys, so replacing any of them, a state
 * holder instance included, rebuilds the content. Writing a new value into one of the MutableState
 * holders does not rebuild it, because the holder instance stays the same key.
 */
package app.expense.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.assistant.AiAvailability
import app.assistant.AppUiState
import app.assistant.WorkspaceViewModel
import app.expense.ApplicationEditorScaffold

class InvoiceFooterContent(
    private val invoiceState: AppUiState,
    private val actions: AiAvailability,
    private val repository: WorkspaceViewModel,
    private val errorState: MutableState<String>,
    private val dirtyState: MutableState<String>,
    private val extraState: MutableState<String>,
    private val selectionState: MutableState<String>,
    private val showBanner: Boolean,
    private val isEditable: Boolean,
    private val isLoading: Boolean,
) {
    @Composable
    operator fun invoke(scope: Z.w_2) {
        val innerPadding = PaddingValues(20.dp)
        val contentShape = Arrangement.spacedBy(16.dp)
        val contentPadding = innerPadding
        // The remembered content is called directly with this lambda's receiver. The three flags
        // reach ScreenContent after the state holders, in the order isLoading, showBanner,
        // isEditable, not in constructor order.
        ApplicationEditorScaffold(
            contentPadding = contentPadding,
            verticalArrangement = contentShape,
            content = remember(showBanner, invoiceState, isEditable, actions, isLoading, errorState, dirtyState, extraState, selectionState, repository) {
                // extraState and selectionState are remember keys. A new instance of either
                // one rebuilds the content so it holds the new one.
                ScreenContent(invoiceState, actions, repository, errorState, dirtyState, extraState, selectionState, isLoading, showBanner, isEditable)
            }.let { list -> { list(this) } },
        )
    }
}
